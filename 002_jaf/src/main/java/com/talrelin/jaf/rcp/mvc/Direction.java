/*
 * Named event tag handed to dispatchers, with shared constants for editor and page lifecycle
 * steps. Equality and hash code depend only on the identifier, so new Direction("PAGE_CHANGED")
 * equals PAGE_CHANGED, and the attached data plays no part in either.
 */
package com.talrelin.jaf.rcp.mvc;

public class Direction {

	public static final Direction EDITOR_CLOSING = new Direction("EDITOR_CLOSING");
    public static final Direction EDITOR_CLOSED = new Direction("EDITOR_CLOSED");
    public static final Direction EDITOR_OPENED = new Direction("EDITOR_OPENED");
	public static final Direction EDITOR_OPENING = new Direction("EDITOR_OPENING");
	public static final Direction EDITOR_CHANGING = new Direction("EDITOR_CHANGING");
    public static final Direction PAGE_CHANGING = new Direction("PAGE_CHANGING");
    public static final Direction PAGE_CHANGED = new Direction("PAGE_CHANGED");

    private final String defaultIdentifier = "default".intern();
    public String identifier;
	public Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Direction( String identifier ){
       if( identifier == null ){
           // A null identifier becomes "default", so every Direction built from null is equal to
           // every other.
           this.identifier = defaultIdentifier;
       }else{
           this.identifier = identifier.intern();
       }
	}

    public boolean equals( Object obj ){
        if( !(obj instanceof Direction) ) return false;
        return ((Direction)obj).identifier.equals(this.identifier);
    }
    public int hashCode() {
        return this.identifier.hashCode();
    }

    public String toString(){
        // For example, PAGE_CHANGED prints as "Direction:PAGE_CHANGED".
        return "Direction:"+this.identifier;
    }

}
