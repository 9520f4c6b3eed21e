/*
 * Serializes a DynaBean through AMF3 streams of the Flex messaging library and reads it back,
 * checking its shape on the wire in both directions. The same SerializationContext serves output
 * and input. A second test checks two convertors' lookups from Java type names to ActionScript
 * type names, where the convertors disagree on int.
 */
package com.talrelin.jaf.flex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

import com.talrelin.jaf.flex.type.DynaBean;
import com.talrelin.jaf.persistence.util.FlexSerializeConvertor;
import com.talrelin.jaf.persistence.util.FlexSerializeConvertor2;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.ASObject;
import flex.messaging.io.amf.Amf3Input;
import flex.messaging.io.amf.Amf3Output;

/**
 * DynaBean's AMF body as the Flex side sees it: going out, its class name and a map of its
 * properties; coming in, one anonymous object.
 */
public class FlexTest {

	@Test
	public void dynaBeanWritesAndReadsItsAmfBody() throws Exception {
		SerializationContext context = new SerializationContext();
		DynaBean bean = DynaBean.createDynaBean(new Object[][] { { "name", String.class, "张三" },
				{ "age", Integer.class, Integer.valueOf(30) } });
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Amf3Output out = new Amf3Output(context);
		out.setOutputStream(bytes);
		// writeExternal writes two AMF values in turn: the wrapped bean's class name, then a map
		// of its properties, which are read back in that order.
		bean.writeExternal(out);
		out.flush();
		Amf3Input in = new Amf3Input(context);
		in.setInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals("org.apache.commons.beanutils.BasicDynaBean", in.readObject());
		Map props = (Map) in.readObject();
		assertEquals("张三", props.get("name"));
		assertEquals(Integer.valueOf(30), props.get("age"));

		ASObject sent = new ASObject();
		sent.put("name", "李四");
		sent.put("born", new Date(0));
		sent.put("note", null);
		bytes.reset();
		// Resetting the output clears its reference tables, so the new object is not encoded as a
		// reference to values written earlier.
		out.reset();
		out.writeObject(sent);
		out.flush();
		in = new Amf3Input(context);
		in.setInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		DynaBean read = new DynaBean();
		// readExternal takes one anonymous object and turns each of its keys into a bean property.
		read.readExternal(in);
		assertEquals("李四", read.getBasicDynaBean().get("name"));
		// The incoming Date becomes a java.sql.Date holding the same milliseconds.
		assertEquals(new java.sql.Date(0), read.getBasicDynaBean().get("born"));
		// A key with a null value still becomes a property.
		assertTrue(read.hasProperty("note"));
		assertNull(read.getBasicDynaBean().get("note"));
	}

	@Test
	public void javaTypesMapToActionScriptNames() {
		assertEquals("ArrayCollection", FlexSerializeConvertor.getFlexType("List"));
		assertEquals("Number", FlexSerializeConvertor.getFlexType("Double"));
		assertEquals("String", FlexSerializeConvertor.getFlexType("int"));
		// The second convertor maps int to int, whereas the first maps it to String.
		assertEquals("int", FlexSerializeConvertor2.getFlexType("int"));
		assertNull("unlisted type", FlexSerializeConvertor.getFlexType("UserDto"));
		// Lookups are exact: unlisted names and other capitalizations return null.
		assertNull("case-sensitive", FlexSerializeConvertor.getFlexType("list"));
	}
}
