package com.talrelin.jaf.example.desktop;

import static com.talrelin.jaf.example.desktop.DesktopProgramTest.d;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The old generator's screens in the desktop program (started as DesktopProgramTest starts it):
 * GenericEditor opened from the menus on the editor definitions of config/ApplicationContext-generic.xml,
 * composites from xml and from an xls sheet, driven through GenericEditorDriver.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GenericEditorTest {

	private static final String XML = "genericOrderEditor";

	private static final String XLS = "genericXlsEditor";

	private static Class generic;

	@BeforeClass
	public static void start() throws Exception {
		DesktopProgramTest.start();
		generic = DesktopProgramTest.driver.getClassLoader().loadClass(GenericEditorDriver.class.getName());
	}

	@AfterClass
	public static void stop() throws Exception {
		d("close");
		DesktopProgramTest.program.join(30000);
	}

	/** The xml composites bound both ways; the list page pages */
	@Test
	public void a_xmlComposites() throws Exception {
		d("menu", "客户管理/订单(XML)");
		g("type", XML, "genericCode", "NO-9");
		assertEquals("NO-9", g("property", XML, "order.code"));
		g("change", XML, "order.status", "D");
		assertEquals("完成", g("text", XML, "genericStatus"));
		d("tab", "订单列表");
		assertEquals(Arrays.asList("1/3", "NO1001", "NO1002", "NO1003", "NO1004", "NO1005"), g("rows", XML, "genericOrderTable"));
		g("nextPage", XML, "genericOrderTable");
		assertEquals(Arrays.asList("2/3", "NO1006", "NO1007", "NO1008", "NO1009", "NO1010"), g("rows", XML, "genericOrderTable"));
	}

	/** The composite from the xls sheet bound both ways, its combo with the sheet's mapper items */
	@Test
	public void b_xlsComposite() throws Exception {
		d("menu", "客户管理/订单(Excel)");
		g("type", XLS, "xlsCustomer", "赵六");
		assertEquals("赵六", g("property", XLS, "order.customer"));
		g("change", XLS, "order.code", "NO-7");
		assertEquals("NO-7", g("text", XLS, "xlsCode"));
		g("change", XLS, "order.status", "D");
		assertEquals("完成", g("text", XLS, "xlsStatus"));
	}

	/** The page models take their data provider from the generator's Spring context */
	@Test
	public void c_generatorContext() throws Exception {
		assertEquals(Boolean.TRUE, g("providedByGenerator", XLS));
	}

	/** calls a static method of GenericEditorDriver in the program */
	private static Object g(String name, Object... args) throws Exception {
		return DesktopProgramTest.call(generic, name, args);
	}
}
