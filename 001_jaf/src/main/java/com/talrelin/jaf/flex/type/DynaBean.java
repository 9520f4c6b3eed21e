/*
 * Adapts an Apache Commons BeanUtils BasicDynaBean to Java's Externalizable contract so a bean
 * whose properties are only known at runtime can travel through Flex AMF serialization.
 * readExternal rebuilds a dynamic class from an incoming ASObject map, typing each property by its
 * value, and writeExternal emits the class name plus a name-to-value map. The static factories
 * build wrapped beans from property rows or DynaBeanProp lists, and convertList wraps whole result
 * lists.
 */
package com.talrelin.jaf.flex.type;

import flex.messaging.io.amf.ASObject;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaProperty;

@SuppressWarnings("rawtypes")
public class DynaBean implements Externalizable {
	/**
	 * Stays null until set or read in; writeExternal tolerates null, hasProperty does not.
	 */
	private BasicDynaBean basicDynaBean;
	
	public static class DynaBeanProp {
		private String prop;

		private Class classtype;

		private Object val;

		public String getProp() {
			return prop;
		}

		public void setProp(String prop) {
			this.prop = prop;
		}

		public Class getClasstype() {
			return classtype;
		}

		public void setClasstype(Class classtype) {
			this.classtype = classtype;
		}

		public Object getVal() {
			return val;
		}

		public void setVal(Object val) {
			this.val = val;
		}

		public DynaBeanProp(String prop, Class classtype, Object val) {
			this.prop = prop;
			this.classtype = classtype;
			this.val = val;
		}

		/**
		 * The type comes from the value's runtime class, so o must be non-null; ("age", 5) yields
		 * Integer.class.
		 */
		public DynaBeanProp(String p, Object o) {
			this.prop = p;
			this.classtype = o.getClass();
			this.val = o;
		}
	}
	public DynaBean() {
		
	}
	
	public DynaBean(BasicDynaBean bean){
		this.basicDynaBean = bean;
	}

	public BasicDynaBean getBasicDynaBean() {
		return basicDynaBean;
	}

	public void setBasicDynaBean(BasicDynaBean basicDynaBean) {
		this.basicDynaBean = basicDynaBean;
	}

	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException {
		try {
			// The stream must hold a single ASObject, and each of its keys is cast to String.
			ASObject asobj = (ASObject)input.readObject();
			
			Set keys = asobj.keySet();
			// One property per key, so the counter i stays within the array.
			DynaProperty[] dynaProps = new DynaProperty[keys.size()];
			Iterator iterator = keys.iterator();
			int i = 0; 
			while(iterator.hasNext()){
				String key = (String)iterator.next();
				
				// 空值按Object类型处理，日期按java.sql.Date存放
				if(asobj.get(key) == null){
					dynaProps[i] = new DynaProperty(key, Object.class);
				}else if(asobj.get(key) instanceof Date){
					dynaProps[i] = new DynaProperty(key, java.sql.Date.class);
				}else {
					dynaProps[i] = new DynaProperty(key,asobj.get(key).getClass());
				}
				i++;
			}
			
			BasicDynaClass dynaClass = new BasicDynaClass(null,BasicDynaBean.class,dynaProps);
			DynaBean.this.basicDynaBean = (BasicDynaBean)dynaClass.newInstance();
			// Values are set in a second pass because the property types are fixed when the
			// dynamic class is built. Dates are converted again so each stored value matches its
			// declared java.sql.Date type.
			iterator = keys.iterator();
			while(iterator.hasNext()){
				String key = (String)iterator.next();
				if(asobj.get(key) instanceof Date){
					java.sql.Date sqlDate = new java.sql.Date(((Date)asobj.get(key)).getTime());
					DynaBean.this.basicDynaBean.set(key, sqlDate);
				}else {
					DynaBean.this.basicDynaBean.set(key, asobj.get(key));
				}
			}
		} catch (IllegalAccessException illegalaccessexception) {
			illegalaccessexception.printStackTrace();
		} catch (InstantiationException instantiationexception) {
			instantiationexception.printStackTrace();
		}
	}
	
	public void writeExternal(ObjectOutput output) throws IOException {
		if (this.basicDynaBean != null){
			Map map = new HashMap();
			DynaProperty[] dps = this.basicDynaBean.getDynaClass().getDynaProperties();
			for (int i = 0; i < dps.length; i++) {
				DynaProperty dp = dps[i];
				String key = dp.getName();
				Object value = this.basicDynaBean.get(key);
				map.put(key, value);
			}
			// The class name goes first, then the map, so a reader sees two objects; an empty
			// wrapper writes only a null.
			output.writeObject(this.basicDynaBean.getClass().getName());
			output.writeObject(map);
		}
		else{
			output.writeObject(null);
		}
	}

	/**
	 * Each element is cast to BasicDynaBean, so other types throw ClassCastException. Null
	 * elements are copied as null, and a null list gives an empty list.
	 */
	public static List convertList(List list){
		List rtnlst = new ArrayList();
		if(list != null){
			Iterator iter = list.iterator();
			while(iter.hasNext()){
				Object obj = iter.next();
				BasicDynaBean bean = (BasicDynaBean)obj;
				if(bean != null){
					rtnlst.add(new DynaBean(bean));
				}else {
					rtnlst.add(obj);
				}
			}
		}
		return rtnlst;
	}
	
	/**
	 * Each row is {name, Class, value}; {{"id", Long.class, 7L}} gives one Long property "id" set
	 * to 7.
	 */
	public static DynaBean createDynaBean(Object[][] pProps) throws IllegalAccessException, InstantiationException{
		int propcount = pProps.length;
		DynaProperty[] dynaProps = new DynaProperty[propcount];
		for(int i=0;i<propcount;i++){
			dynaProps[i] = new DynaProperty((String)pProps[i][0],(Class)pProps[i][1]);
		}
		BasicDynaClass dynaClass = new BasicDynaClass(null,BasicDynaBean.class,dynaProps);
		BasicDynaBean basicBean = (BasicDynaBean)dynaClass.newInstance();
		
		for(int i=0;i<propcount;i++){
			basicBean.set(dynaProps[i].getName(),pProps[i][2]);
		}
		
		return new DynaBean(basicBean);
	}

	/**
	 * Elements that are not DynaBeanProp are skipped in both passes.
	 */
	public static DynaBean createDynaBean(List pProps)throws IllegalAccessException, InstantiationException{
		int propcount = pProps.size();
		DynaProperty[] dynaProps = new DynaProperty[propcount];
		Object tmpobj;
		int n = 0;
		for(int i=0;i<propcount;i++){
			tmpobj = pProps.get(i);
			if(tmpobj instanceof DynaBeanProp){
				DynaBeanProp tmpprop = (DynaBeanProp)tmpobj;
				dynaProps[n++] = new DynaProperty(tmpprop.getProp(),tmpprop.getClasstype());
			}
		}
		// This trims the unfilled slots; for three elements, one of them a String, n is 2 and the
		// array shrinks to two.
		dynaProps = Arrays.copyOf(dynaProps, n);
		BasicDynaClass dynaClass = new BasicDynaClass(null,BasicDynaBean.class,dynaProps);
		BasicDynaBean basicBean = (BasicDynaBean)dynaClass.newInstance();
		
		for(int i=0;i<propcount;i++){
			tmpobj = pProps.get(i);
			if(tmpobj instanceof DynaBeanProp){
				basicBean.set(((DynaBeanProp)tmpobj).getProp(), ((DynaBeanProp)tmpobj).getVal());
			}
		}
		
		return new DynaBean(basicBean);
	}

	/**
	 * Uses a linear scan of the declared names and needs a wrapped bean.
	 */
	public boolean hasProperty(String propName){
		DynaProperty[] props = this.basicDynaBean.getDynaClass().getDynaProperties();
		int count = props.length;
		for(int i=0;i<count;i++)
			if(props[i].getName().equals(propName)) return true;
		return false;
	}
}
