/*
 * Null-tolerant arithmetic for BigDecimal values and for the numeric properties of JavaBeans,
 * which are read and written by reflection through Commons BeanUtils. The int flags form a
 * bitmask. sum, changeUnit and setNull2Zero AND the caller's mask with each flag to decide which
 * boxed number types they touch. sum clones the first bean and writes the property-wise sums with
 * the second bean into that clone, leaving both inputs as they were. changeUnit and setNull2Zero
 * change a single bean, or each bean of a Collection, in place, and they log reflection errors
 * instead of throwing them.
 */
package com.talrelin.jaf.common.util;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class MathUtil {
	private static Log _logger = LogFactory.getLog(MathUtil.class);
	/**
	 * Each flag is its own bit, so masks can be OR-ed: TYPE_INTEGER|TYPE_BIGDECIMAL is 0x11 and
	 * selects only Integer and BigDecimal properties.
	 */
	public static final int TYPE_INTEGER=0x1;
	public static final int TYPE_LONG    =0x2;
	public static final int TYPE_FLOAT   =0x4;
	public static final int TYPE_DOUBLE  =0x8;
	public static final int TYPE_BIGDECIMAL  =0x10;
	/**
	 * 0x1F, every numeric flag at once; the two-argument sum passes this mask.
	 */
	public static final int TYPE_NUMBER  =TYPE_INTEGER|TYPE_LONG|TYPE_FLOAT|TYPE_DOUBLE|TYPE_BIGDECIMAL;
	public MathUtil() {
	}

    /**
     * Null is treated as absent rather than as zero: two nulls give null, and one null gives the
     * other argument itself, e.g. (null, 5) returns that same 5.
     */
    public static BigDecimal addBigDecimal(BigDecimal b1, BigDecimal b2){
    	if(b1==null&&b2==null){
    		return null;
    	}else{
    		if(b1==null&&b2!=null)
    			return b2;
    		if(b1!=null&&b2==null)
    			return b1;
    		return b1.add(b2);
    	}
    }
    
    /**
     * A null on the left acts as zero and a null on the right as absent: (null, 3) gives -3 and
     * (7, null) gives 7, while two nulls give null.
     */
    public static BigDecimal subtractBigDecimal(BigDecimal b1,BigDecimal b2){
    	if(b1==null&&b2==null){
    		return null;
    	}else{
    		if(b1!=null&&b2==null)
    			return b1;
    		if(b1==null&&b2!=null){
    			return b2.negate();
    		}
    		return b1.subtract(b2);
    	}
    }
    /**
     * 根据默认的缺省值进行对象两两相加,两个对象在定义的时候要有严格的相应关系
     * 目前支持以下格式的计算:
     * int/long/float/double/BigDecimal
     * @param obj0
     * @param obj1
     * @return
     * 
     */
    public static Object sum(Object obj0,Object obj1){
    	int type=TYPE_NUMBER;
    	return sum(obj0,obj1,type);
    }
    /**
     * 对于指定的类型进行相加
     */
    public static Object sum(Object obj0,Object obj1,int type) {
    	//这里我们的想法是能不修改就不修改，如果能修改那么我们就会进行修改
    	//所有不能修改的地方我们都直接把相关结果返回
    	/*
    	 * 进行非空的判断,如果两者同时为null，不需要进行操作，直接返回null
    	 * 如果两者中有一个不为null,则另一个为null直接返回非null值，否则就进行相加
    	 */
    	try{//是否处理为null的情况，直接返回不为null的值
    		// When one bean is null, the result is a copy of the other made by
    		// BeanUtils.cloneBean, so the caller gets a new instance rather than the argument.
    		if(obj0==null&&obj1==null){//如果都为null则直接返回
    			return null;
    		}else if(obj0==null&&obj1!=null){
    			return BeanUtils.cloneBean(obj1);//其实这是克隆的对象，而不是用的传入的引用
    		}else if(obj0!=null&&obj1==null){
    			return BeanUtils.cloneBean(obj0);
    		}
    	}catch(Exception e){
    		// A failed clone is printed and reported as null, the same value that two nulls
    		// produce.
    		e.printStackTrace();
    		return null;
    	}
    	try{
    		Object refObj=null;
    		// The result starts as a clone of obj0, so any property that is not summed below keeps
    		// obj0's value.
    		refObj=BeanUtils.cloneBean(obj0);
	    	Map map0=BeanUtils.describe(obj0);//getProperties
	    	Map map1=BeanUtils.describe(obj1);//getProperties
	    	// map0 is a fresh map from describe, so retainAll may change its key set. Afterwards
	    	// it holds only the property names both beans expose, and a name present on one side
	    	// alone is ignored.
	    	Collection commonkeys=map0.keySet();
	    	commonkeys.retainAll(map1.keySet());
	    	Iterator commonkeysIter=commonkeys.iterator();
	    	Object val0=null,val1=null;//相同key所对应的值
	    	while(commonkeysIter.hasNext()){
	    		Object key=commonkeysIter.next();
	    		String name=(String) key;
	    		val0=PropertyUtils.getProperty(obj0, name);
	    		val1=PropertyUtils.getProperty(obj1, name);
	    		// The property is skipped when neither value is a Number, or when the clone has no
	    		// setter for it.
	    		if(val0 instanceof Number==false&&val1 instanceof Number==false||!PropertyUtils.isWriteable(refObj, name)){//因为两个bean中的name是相同的，所以下面可以只判断val0即可
	    		}else{
	    			// Null stands for no value: two nulls stay null, a null in obj0 takes obj1's
	    			// value, and a null in obj1 keeps obj0's value already in the clone.
	    			if(val0==null&&val1==null){
	    			}else if(val0==null&&val1!=null){
	    				PropertyUtils.setProperty(refObj, name.toString(), val1);
	    			}else if(val0!=null&&val1==null){
	    			}else{
		    			// The branch is picked by val0's class and val1 is cast to that class, so
		    			// both beans must hold the same wrapper type for a shared property. int
		    			// and long sums wrap on overflow, e.g. Integer.MAX_VALUE + 1 gives
		    			// Integer.MIN_VALUE. A type left out of the mask keeps obj0's value.
		    			if((type&TYPE_INTEGER)!=0&&val0 instanceof Integer){
		    				Integer r=new Integer(((Integer)val0).intValue()+((Integer)val1).intValue());
		    				PropertyUtils.setProperty(refObj, name.toString(), r);
		    			}else if((type&TYPE_LONG)!=0&&val0 instanceof Long){
		    				Long r=new Long(((Long)val0).longValue()+((Long)val1).longValue());
		    				PropertyUtils.setProperty(refObj, name.toString(), r);
		    			}else if((type&TYPE_FLOAT)!=0&&val0 instanceof Float){
		    				Float r=new Float(((Float)val0).floatValue()+((Float)val1).floatValue());
		    				PropertyUtils.setProperty(refObj, name.toString(), r);
		    			}else if((type&TYPE_DOUBLE)!=0&&val0 instanceof Double){
		    				Double r=new Double(((Double)val0).doubleValue()+((Double)val1).doubleValue());
		    				PropertyUtils.setProperty(refObj, name.toString(), r);
		    			}else if((type&TYPE_BIGDECIMAL)!=0&&val0 instanceof BigDecimal){
		    				BigDecimal r0=(BigDecimal)val0;
		    				BigDecimal r1=(BigDecimal)val1;
		    				// Both values are non-null here, so this is a plain BigDecimal add
		    				// whose scale is the larger of the two, e.g. 1.5 + 2.25 = 3.75.
		    				BigDecimal r=addBigDecimal(r0,r1);
		    				PropertyUtils.setProperty(refObj, name.toString(), r);
		    			}
	    		
	    			}
	    		}
	    	}
	    	return refObj;
		} catch (IllegalAccessException ex) {
			// Reflection failures are logged, and the method then falls through to return null.
			_logger.error(ex);
		} catch (InstantiationException ex) {
			_logger.error(ex);
		} catch (InvocationTargetException ex) {
			_logger.error(ex);
		} catch (NoSuchMethodException ex) {
			_logger.error(ex);
		}
		return null;
	}
    
    
    /**
     * 对一定区间的数据进行单位转换
     * @param obj参与单位转换的对象
     * @param unitOrder单位转换系数，例如要想把元为单位改为按万元表示则为10000
     * @param type数据类型
     * @return 返回经过转化后的数据，注意如果有BigDecimal的话<br>
     * 会产生四舍五入运算
     */
    public static Object changeUnit(Object obj,int unitOrder,int type){
    	// A single bean is wrapped in a one-element list so that the same loop serves both a bean
    	// and a Collection of beans.
    	List list=new ArrayList();//定义为列表，因为obj可以为一个单条记录bean，或者为其集合
		Iterator itr=null;
		if (obj instanceof Collection) {// done process collection of table bean
			itr = ((Collection) obj).iterator();
		} else {
			list.add(obj);
			itr = list.iterator();
		}
		while(itr.hasNext()){
			Object tempb=itr.next();
			try{
				Map map=BeanUtils.describe(tempb);//getProperties
				Collection commonkeys=map.keySet();
    			Iterator commonkeysIter=commonkeys.iterator();
    			Object currentVal=null;
    			while(commonkeysIter.hasNext()){
    				Object key=commonkeysIter.next();
    				String name=(String) key;
    				// Read-only properties are skipped before their value is read.
    				if(!PropertyUtils.isWriteable(tempb, name)){
    					continue;
    				}
    				currentVal=PropertyUtils.getProperty(tempb, name);
    				// Integer and Long division truncates: with unitOrder 10000, 123456 becomes
    				// 12. A unitOrder of 0 throws ArithmeticException for these types; the catch
    				// below logs it, and properties of this bean not yet visited stay unchanged.
    				// Float and Double properties become infinite or NaN instead.
    				if((type&TYPE_INTEGER)!=0&&currentVal instanceof Integer){
    					Integer val=(Integer) currentVal;
    					PropertyUtils.setProperty(tempb, name, new Integer(val.intValue()/unitOrder));
    				}else if((type&TYPE_LONG)!=0&&currentVal instanceof Long){
    					Long val=(Long) currentVal;
    					PropertyUtils.setProperty(tempb, name, new Long(val.longValue()/unitOrder));
    				}else if((type&TYPE_FLOAT)!=0&&currentVal instanceof Float){
    					Float val=(Float) currentVal;
    					PropertyUtils.setProperty(tempb,name, new Float(val.floatValue()/unitOrder));
    				}else if((type&TYPE_DOUBLE)!=0&&currentVal instanceof Double){
    					Double val=(Double) currentVal;
    					PropertyUtils.setProperty(tempb,name, new Double(val.doubleValue()/unitOrder));
    				}else if((type&TYPE_BIGDECIMAL)!=0&&currentVal instanceof BigDecimal){
    					// The quotient keeps the scale of the current value and is rounded half
    					// up: 123456.78 divided by 10000 is 12.345678, which is stored as 12.35.
    					PropertyUtils.setProperty(tempb, name, ((BigDecimal)currentVal).divide(new BigDecimal(unitOrder),BigDecimal.ROUND_HALF_UP));
    				}
    			}
			}catch(Exception e){
				_logger.error(e);
			}
		}
		// Returns the same object it was given, now changed in place.
		return obj;
    }
    
    /**
     * 对于传入的单个对象或对象集合，如果属性为空，则转换为0
     * 这里不对obj对其中getXXX()方法含有的参数的case只考虑无参数
     * 的情况
     */
    public static void setNull2Zero(Object obj,int type){
    	List list=new ArrayList();//定义为列表，因为obj可以为一个单条记录bean，或者为其集合
		Iterator itr=null;
		if (obj instanceof Collection) {
			itr = ((Collection) obj).iterator();
		} else {
			list.add(obj);
			itr = list.iterator();
		}
		while(itr.hasNext()){
			Object temp=itr.next();
			try{
				Map map=BeanUtils.describe(temp);//getProperties
				Collection commonkeys=map.keySet();
				Iterator commonkeysIter=commonkeys.iterator();
				while(commonkeysIter.hasNext()){
					Object key=commonkeysIter.next();
					String name=(String) key;
					Object currentVal=PropertyUtils.getProperty(temp, name);
					// Only properties that are both null and writable are filled; a non-null value
					// is never overwritten.
					if(currentVal!=null||!PropertyUtils.isWriteable(temp, name)){	//如果非空，则不能处理
						continue;	
					}else{
			    		PropertyDescriptor propertyDescriptor=PropertyUtils.getPropertyDescriptor(temp, name);
			    		// Matching is on the declared property type, so only wrapper-typed
			    		// properties qualify. A primitive int property has type int.class and
			    		// cannot hold null anyway.
			    		if((type&TYPE_INTEGER)!=0&&propertyDescriptor.getPropertyType()==Integer.class){
			    			PropertyUtils.setProperty(temp, name, new Integer(0));
			    		}else if((type&TYPE_LONG)!=0&&propertyDescriptor.getPropertyType()==Long.class){
			    			PropertyUtils.setProperty(temp, name, new Long(0));
			    		}else if((type&TYPE_FLOAT)!=0&&propertyDescriptor.getPropertyType()==Float.class){
			    			PropertyUtils.setProperty(temp, name, new Float(0));
			    		}else if((type&TYPE_DOUBLE)!=0&&propertyDescriptor.getPropertyType()==Double.class){
			    			PropertyUtils.setProperty(temp, name, new Double(0));
			    		}else if((type&TYPE_BIGDECIMAL)!=0&&propertyDescriptor.getPropertyType()==BigDecimal.class){
			    			// valueOf(0, 2) is zero with scale 2, i.e. 0.00.
			    			PropertyUtils.setProperty(temp, name, BigDecimal.valueOf(0,2));//这里默认是小数点为2
			    		}
					}
				}
			}catch(Exception e){
				// An error is logged for this element, and the remaining elements are still
				// processed.
				_logger.error(e);
			}
		}
    	
    }
    
}
