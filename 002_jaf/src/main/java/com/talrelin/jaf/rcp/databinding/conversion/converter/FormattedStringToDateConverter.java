package com.talrelin.jaf.rcp.databinding.conversion.converter;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Parses text into Date, java.sql.Date, Time or Timestamp with a configurable pattern. When the
 * pattern fails, it falls back to compact eight-digit dates.
 */
public class FormattedStringToDateConverter implements IConverter{

    protected DateFormat dateFormat = null;
    protected Class targetClass = null;

    /** 
     * Creates a FormattedStringToDateConverter that converts Strings in the format "yyyy-MM-dd" to java.util.Date. 
     */
    public FormattedStringToDateConverter() {
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");  
        this.targetClass = Date.class;
    }
    
    /** 
     * Creates a FormattedStringToDateConverter that converts Strings to Dates, Times or Timestamps using the given pattern.
     *
     * @param pattern the date pattern to use
     * @param targetClass the class to target (must be one of Date, Time or Timestamp)
     */
    public FormattedStringToDateConverter(String pattern,Class targetClass){
    	this.dateFormat = new SimpleDateFormat(pattern);
        this.targetClass = targetClass;
    }
    
    
    /** 
     * Creates a FormattedStringToDateConverter that converts Strings to Dates, Times or Timestamps using the given DateFormat.
     *
     * @param dateFormat the DateFormat to use
     * @param targetClass the class to target (must be one of Date, Time or Timestamp)
     */
    public FormattedStringToDateConverter(DateFormat dateFormat, Class targetClass) {
        this.dateFormat = dateFormat;
        this.targetClass = targetClass;
    }

    public Object convert(Object source){

        try {
            if (source == null) {
                return null;
            }

            Date date = null;	    
            
            // The source must be a String; any other type throws ClassCastException, which is
            // rethrown below.
            Date tmpdate = computeTmpDate((String)source);            

            // For any other targetClass, date stays null and convert returns null.
            if ( targetClass == Date.class ) {
                date = tmpdate;
            }
            else if ( targetClass == java.sql.Date.class ) {
                date = new java.sql.Date(tmpdate.getTime());
            }
            else if ( targetClass == Time.class ) {
                date = new Time(tmpdate.getTime());
            }
            else if ( targetClass == Timestamp.class ) {
                date = new Timestamp(tmpdate.getTime());
            }
            return date;
        }
        catch (RuntimeException e) {

            // Runtime failures such as a bad cast propagate. Only the checked ParseException
            // becomes null.
            throw e;
        }
        catch (Exception e) {      	
        	
            // Reached when neither the pattern nor the compact format parses.
            return null;
        }
    }
            

	/**
	 * The configured format is tried first, and its ParseException is swallowed so the compact
	 * form gets a chance. DateFormat.parse ignores trailing text, so "2007-07-19xyz" still matches
	 * "yyyy-MM-dd".
	 */
	private Date computeTmpDate(String source) throws ParseException {
		Date tmpDate = null;
		try{
			tmpDate = dateFormat.parse(source);
		}catch(ParseException e){
			// fall back to the compact "yyyyMMdd" format below
		}
		return tmpDate!=null ? tmpDate : computeTmpDateWithCompactFormat(source);			           			
	}

	private Date computeTmpDateWithCompactFormat(String source) throws ParseException {
		// Requires exactly eight ASCII digits, for example "20070719".
		checkInvaild(source);
		Calendar calendar = new GregorianCalendar();
		// "20070719" gives year 2007, month 6 (Calendar months count from 0) and day 19, at
		// midnight in the default time zone.
		int year = Integer.parseInt(source.substring(0, 4));
		int month = Integer.parseInt(source.substring(4, 6))-1;
		int day = Integer.parseInt(source.substring(6, 8));
		calendar.set(year, month, day, 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
	
	private void checkInvaild(String source) throws ParseException {
		// The length is compared with an eight-character sample. The error offset is 0 for a wrong
		// length and the index of the first non-digit otherwise.
		if(source.length() != "19840103".length()){		
			throw new ParseException("Unparseable date: \"" + source +"\"",0);
		}
		char[] chars = source.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if(chars[i]<'0' || chars[i]>'9')
			{
				throw new ParseException("Unparseable date: \"" + source +"\"",i);
			}
		}
	}
	
	public Object getFromType() {		
		return String.class;
	}

	public Object getToType() {		
		return targetClass;
	}
}
