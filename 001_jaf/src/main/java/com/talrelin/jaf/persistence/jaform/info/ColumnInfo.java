/*
 * Holds the metadata of one database column (name, type name, width, scale, remarks, nullability,
 * key and generation flags, database type) through plain getters and setters.
 */
package com.talrelin.jaf.persistence.jaform.info;

public class ColumnInfo {
    protected String name;
    protected String type;
    protected int width;
    protected int scale; //数值的精度
    protected String remarks;
    protected boolean BNULL;
    protected boolean BPK;
    protected boolean generated=false; //自动生成
    protected boolean identity=false; //自动增长属性
    protected String databaseType; //数据库类型

    /**
     * Joins name, type, width, nullability and primary-key flag, each followed by a semicolon: a
     * non-null key column ID of type NUMBER and width 10 gives ID;NUMBER;10;false;true;. Scale,
     * remarks and the other flags are left out.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(name).append(";");
        buf.append(type).append(";");
        buf.append(width).append(";");
        buf.append(BNULL).append(";");
        buf.append(BPK).append(";");
        return buf.toString();

    }

  
    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public String getRemarks() {
        return remarks;
    }

    public boolean isGenerated() {
        return generated;
    }
    
    public boolean isIdentity() {
        return identity;
    }
    /**
     * Returns false only for CLOB and BLOB, compared ignoring case; any other type, including a
     * null type, gives true.
     */
    public boolean isScrollInsensitive(){
        if ("CLOB".equalsIgnoreCase(type))
        {
            return false;
        }
        if ("BLOB".equalsIgnoreCase(type))
        {
            return false;
        }
        return true;
    }

    public boolean isBNULL() {
        return BNULL;
    }

    public boolean isBPK() {
        return BPK;
    }

    public void setName(String string) {
        name = string;
    }

    public void setType(String string) {
        type = string;
    }

    public void setWidth(int i) {
        width = i;
    }

    public void setRemarks(String string) {
        remarks = string;
    }

    public void setGenerated(boolean b) {
        generated = b;
    }

    public void setIdentity(boolean identity) {
        this.identity = identity;
    }

    public void setBNULL(boolean b) {
        BNULL = b;
    }

    public void setBPK(boolean b) {
        BPK = b;
    }
	public int getScale() {
		return scale;
	}
	public void setScale(int scale) {
		this.scale = scale;
	}
	public String getDatabaseType() {
		return databaseType;
	}
	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}
}
