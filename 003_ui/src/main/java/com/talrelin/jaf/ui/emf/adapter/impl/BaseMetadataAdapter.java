/*
 * Turns a Metadata model element into a typed DataBaseMetaData object, or returns null for any
 * other element. The adapter method picks the subclass from the first matching type check, then
 * calls setupDatabasMetadata to read the lenprecise text into length bounds or digit counts. Last,
 * it copies the integer value of the metadata's type enum. Only an element whose EClass is exactly
 * METADATA is converted, so an instance of a subclass of that EClass also gets null.
 */
package com.talrelin.jaf.ui.emf.adapter.impl;

import com.talrelin.devplatform.model.Metadata;
import com.talrelin.devplatform.model.ModelPackage;
import com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter;
import com.talrelin.jaf.ui.metadata.database.DataBaseMetaData;
import com.talrelin.jaf.ui.metadata.database.DateDataBaseMetaData;
import com.talrelin.jaf.ui.metadata.database.DecimalDataBaseMetaData;
import com.talrelin.jaf.ui.metadata.database.IntegerDataBaseMetaData;
import com.talrelin.jaf.ui.metadata.database.MoneyDataBaseMetaData;
import com.talrelin.jaf.ui.metadata.database.StringDataBaseMetaData;
import com.talrelin.jaf.ui.metadata.database.UndefinedMetaData;
import com.talrelin.jaf.ui.util.DataBaseMetaDataTypeUtil;

import org.eclipse.emf.ecore.EObject;

/**
 * 基础元数据模型适配器
 */
public class BaseMetadataAdapter implements IMetaDataAdapter {

	public BaseMetadataAdapter() {
		super();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talrelin.jaf.ui.emf.adapter.IMetaDataAdapter#adapter(org.eclipse.emf.ecore.EObject)
	 */
	public Object adapter(EObject eobject) {
		// 如果是元数据模型的就直接转换， 否则，返回null
		if (eobject.eClass().equals(ModelPackage.Literals.METADATA)) {
			Metadata metadata = (Metadata) eobject;
			DataBaseMetaData databasMetadata = null;

              // The checks run in a fixed order: money, date, integer, precise, string, then
              // undefined as the fallback. If more than one check would match, the earlier one
              // decides.
              if(DataBaseMetaDataTypeUtil.isMoneyMetaType(metadata)){
            	  databasMetadata  = new MoneyDataBaseMetaData();
              }
              else if(DataBaseMetaDataTypeUtil.isDateMetaType(metadata)){
            	  databasMetadata  = new DateDataBaseMetaData();
              }
              else if(DataBaseMetaDataTypeUtil.isIntegerMetaType(metadata)){
                    databasMetadata  = new IntegerDataBaseMetaData();
              }
              else if(DataBaseMetaDataTypeUtil.isPreciseMetaType(metadata)){
                  databasMetadata  = new DecimalDataBaseMetaData();
            }
              else if(DataBaseMetaDataTypeUtil.isStringMetaType(metadata)){
                  databasMetadata  = new StringDataBaseMetaData();
              }
              else{
            	  databasMetadata  = new UndefinedMetaData();
              }
              // This must follow the subclass choice, because setupDatabasMetadata decides which
              // fields to fill by instanceof checks on the object passed in.
              setupDatabasMetadata(metadata, databasMetadata);
              databasMetadata.type = metadata.getType().getValue();
			
              return databasMetadata;
		}
		return null;

	}


	
	/**
	 * Reads lenprecise in one of two forms. "min-max" sets bounds on string and integer metadata,
	 * and "length,precision" sets digits on decimal and money metadata. Null or empty text returns
	 * at once and leaves the fields as constructed. A part that is not a number makes the Integer
	 * parsing throw NumberFormatException.
	 */
	protected void setupDatabasMetadata(Metadata metadata, DataBaseMetaData databasMetadata) {
		String lengPrecise = metadata.getLenprecise();
		if(lengPrecise == null || "".equals(lengPrecise))
			return ;
		// Text with no comma and no dash, such as "20", matches neither branch and sets nothing.
		if(lengPrecise.indexOf(",") == -1){
		     // A dash range applies to string and integer metadata, e.g. "2-30" gives min 2 and max 30;
		     // other kinds ignore it.
		     if(lengPrecise.indexOf("-") != -1){
		    	   if(databasMetadata instanceof StringDataBaseMetaData){
		    		   // For "2-30", split gives ["2","30"], so min is 2 and max is 30.
		    		   String[] tmp = lengPrecise.split("-");
		    		   int min = new Integer(tmp[0]);
		    		   int max = new Integer(tmp[1]);
		    		   ((StringDataBaseMetaData) databasMetadata).max = max;
		    		   ((StringDataBaseMetaData) databasMetadata).min = min;
		    	   }
		    	  if(databasMetadata instanceof IntegerDataBaseMetaData){
		    		   String[] tmp = lengPrecise.split("-");
		    		   int min = new Integer(tmp[0]);
		    		   int max = new Integer(tmp[1]);
		    		   ((IntegerDataBaseMetaData) databasMetadata).max = max;
		    		   ((IntegerDataBaseMetaData) databasMetadata).min = min;
		    	   }
		       }
		   
	   }
	   else if(lengPrecise.indexOf(",") != -1){
		 // For "10,2", arr is ["10","2"], so digitalLength is 10 and digitalPrecise is 2. String
		 // and integer metadata ignore comma text.
		 if( databasMetadata instanceof DecimalDataBaseMetaData){
			 String[] arr = lengPrecise.split(",");
			 int digitalLength = new Integer(arr[0]);
			 int digitalPrecise = Integer.parseInt(arr[1]);
			 ((DecimalDataBaseMetaData)databasMetadata).digitalLength = digitalLength;
			 ((DecimalDataBaseMetaData)databasMetadata).digitalPrecise = digitalPrecise;
			 
		 }
		 // Money parses the same way as decimal. The two checks are separate ifs, and they are
		 // exclusive only because an object has one concrete class.
		 if( databasMetadata instanceof MoneyDataBaseMetaData){
			 String[] arr = lengPrecise.split(",");
			 int digitalLength = new Integer(arr[0]);
			 int digitalPrecise = new Integer(arr[1]);
			 ((MoneyDataBaseMetaData)databasMetadata).digitalLength = digitalLength;
			 ((MoneyDataBaseMetaData)databasMetadata).digitalPrecise = digitalPrecise;
			 
		 }
	   }
		
		
	}



}
