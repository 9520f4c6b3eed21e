package com.talrelin.jaf.example.webx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talrelin.jaf.example.ExampleServer;
import com.talrelin.jaf.example.web.WebLauncher;
import com.talrelin.jaf.webx.component.datatable.CommonDataModel;
import com.talrelin.jaf.webx.component.menu.WebxMenus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.Context;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs of the JSF components, each from a page of /faces in the running web application:
 * the page is read back, and where the job posts, the form is posted with its hidden fields.
 */
public class JsfComponentsTest {

	private String cookie;

	private String page;

	@BeforeClass
	public static void startServer() throws Exception {
		ExampleServer.start();
	}

	/** The web application finds each faces-config.xml once, so MyFaces reads each once. */
	@Test
	public void eachFacesConfigIsFoundOnce() throws Exception {
		Context jaf = (Context) ExampleServer.start().getHost().findChild(WebLauncher.CONTEXT_PATH);
		List configs = Collections.list(jaf.getLoader().getClassLoader().getResources("META-INF/faces-config.xml"));
		assertEquals(configs.toString(), new HashSet(configs).size(), configs.size());
	}

	@Test
	public void treeShowsCheckboxesAndRunsNodeFolderDocumentAndCheckbox() throws Exception {
		get("tree.faces");
		assertTrue(page.indexOf("Root") > 0 && page.indexOf("type=\"checkbox\"") > 0);
		// expanding a folder runs the node trigger
		post("tree.faces", new String[] { "tree:org.apache.myfaces.tree.NAV_COMMAND", "0" });
		post("tree.faces", new String[] { "f:_idcl", linkId("Docs") });
		post("tree.faces", new String[] { "f:_idcl", linkId("readme") });
		// checking a folder checks its documents too (shown once it is expanded)
		post("tree.faces", new String[] { "tree:org.apache.myfaces.tree.NAV_COMMAND", "0:0", "tree:checkNode", "0:0" });
		assertEquals(3, count("checked=\"checked\""));
		assertTrue(page, text().indexOf("events: node:0;folder:0:0;document:0:1;node:0:0;\n") > 0);
	}

	@Test
	public void calendarSelectAndTranslatedTextRenderAndPostBack() throws Exception {
		get("form.faces");
		assertTrue(page, page.indexOf("value=\"2008-03-15\"") > 0);
		assertTrue(page.indexOf("<option value=\"red\" selected=\"selected\">") > 0);
		assertTrue(text().indexOf("女") > 0);
		post("form.faces", new String[] { "f:date", "2009-04-01", "f:color", "blue", "f:save", "save" });
		assertTrue(page, text().indexOf("saved: 2009-04-01/blue") > 0);
		// a date the calendar cannot read is refused and leaves the bean as it was
		post("form.faces", new String[] { "f:date", "1 April", "f:color", "green", "f:save", "save" });
		assertTrue(page, text().indexOf("saved: 2009-04-01/blue") > 0);
	}

	@Test
	public void jsCookMenuIsBuiltFromTheApplicationsMenuItems() throws Exception {
		get("menu.faces");
		assertTrue(page, page.indexOf("'系统管理'") > 0 && page.indexOf("'用户管理', 'f_menu_menu:A]#{menuBean.users}'") > 0);
		post("menu.faces", new String[] { "jscook_action", "f_menu_menu:A]#{menuBean.users}" });
		assertTrue(page, text().indexOf("chosen: users") > 0);
		// an item whose parent is not listed before it is refused
		WebxMenus menus = new WebxMenus();
		menus.setIscoming(false);
		menus.setService(new ExampleMenuItemService() {
			public List fillMenuItems() {
				List items = new ArrayList();
				items.add(new ExampleMenuItem(901, 900, "orphan", null));
				return items;
			}
		});
		try {
			menus.getMenuItems();
			fail("parent missing");
		} catch (RuntimeException expected) {
			assertTrue(expected.getMessage().indexOf("parentId[900]") > 0);
		}
	}

	@Test
	public void toolBarRendersItsItemsAndFiresTheClickedAction() throws Exception {
		get("toolbar.faces");
		assertTrue(page, page.indexOf("alt=\"Print\"") > 0 && page.indexOf("jump('f',1,'f:tools:toolbar_index')") > 0);
		assertTrue(page.indexOf("js/toolbar.js") > 0);
		// no item clicked: nothing runs
		post("toolbar.faces", new String[] { "f:tools:toolbar_index", "" });
		assertTrue(text().indexOf("message: \n") > 0);
		// a click on the first toolbar fires its item alone, not the second toolbar's
		post("toolbar.faces", new String[] { "f:tools:toolbar_index", "1" });
		assertTrue(page, text().indexOf("message: printed") > 0);
		post("toolbar.faces", new String[] { "f:tools:toolbar_index", "0" });
		assertTrue(page, text().indexOf("message: saved") > 0);
	}

	@Test
	public void translatorShowsTheLabelFromTheDictionaryCachedInTheSession() throws Exception {
		get("translator.faces");
		assertTrue(page, text().indexOf("sex: \n女\n") > 0 && text().indexOf("loads: 1") > 0);
		get("translator.faces");
		assertTrue(page, text().indexOf("sex: \n女\n") > 0 && text().indexOf("loads: 1") > 0);
		// only the item whose value equals the given one, not one that ends with it
		assertTrue(page, text().indexOf("grade: \n一级\n") > 0);
	}

	@Test
	public void dateSelectsRenderTheDateAndDecodeThePostedValue() throws Exception {
		get("dates.faces");
		assertTrue(page, page.indexOf("initday(document.f.f_day_DAY,2020,2,14)") > 0);
		assertTrue(page.indexOf("<option value=\"11\" selected >") > 0);
		assertTrue(page.indexOf("<option value=\"2010\" selected >2010年") > 0);
		// the day select is filled by script; without a posted day the date is kept
		post("dates.faces", new String[] { "f:save", "save" });
		assertTrue(page, text().indexOf("value: 2020-03-15/202011/2010") > 0);
		post("dates.faces", new String[] { "f_day_YEAR", "2021", "f_day_MONTH", "07", "f_day_DAY", "9",
				"f:month_YEAR", "2022", "f:month_MONTH", "05", "f:year", "2012", "f:save", "save" });
		assertTrue(page, text().indexOf("value: 2021-07-09/202205/2012") > 0);
	}

	@Test
	public void vmlChartWritesTheChartOfItsDataString() throws Exception {
		get("chart.faces");
		assertTrue(page, page.indexOf("chart_DIV.innerHTML=ct1.draw(\"一月,120;二月,80;三月,150\",\"type:bar;") > 0);
		assertTrue(page.indexOf("js/vmlchart.js") > 0);
	}

	@Test
	public void dataScrollerPagesTheListAndTurnsToAPage() throws Exception {
		get("paged.faces");
		assertTrue(page, page.indexOf("Row 5<") > 0 && page.indexOf("Row 6<") < 0);
		post("paged.faces", new String[] { "f:scroller", "next" });
		assertTrue(page, page.indexOf("Row 6<") > 0 && page.indexOf("Row 10<") > 0 && page.indexOf("Row 5<") < 0);
		// a page number past the end turns to the last page
		post("paged.faces", new String[] { "f:scroller", "turnpage", "f:pageNo", "99" });
		assertTrue(page, page.indexOf("Row 12<") > 0 && page.indexOf("Row 10<") < 0 && page.indexOf("page 3 of 3") > 0);
		// text that is not a page number keeps the current page
		post("paged.faces", new String[] { "f:scroller", "turnpage", "f:pageNo", "x" });
		assertTrue(page, page.indexOf("Row 12<") > 0 && page.indexOf("page 3 of 3") > 0);
	}

	/** A page that comes back empty although the whole list has rows loads once. */
	@Test
	public void dataModelWithAnEmptyPageOfANonEmptyListLoadsOnce() throws Exception {
		CommonDataModel model = new CommonDataModel(12, new ArrayList());
		assertTrue(model.getValue() == model);
		assertEquals(12, model.getRowCount());
		assertTrue(((List) model.getWrappedData()).isEmpty());
	}

	@Test
	public void methodBindingCallsTheMethodWithItsLiteral() throws Exception {
		get("el.faces");
		post("el.faces", new String[] { "f:expression", "#{elBean.greet(world)}", "f:run", "run" });
		assertTrue(page, text().indexOf("result: hello world") > 0);
		post("el.faces", new String[] { "f:expression", "#{elBean.shout(world)}", "f:run", "run" });
		assertTrue(page, text().indexOf("result: error:") > 0);
	}

	/** The checker decides by the logged-in user: guest may not remove, demo may. */
	@Test
	public void permissionCheckerLetsAnAllowedActionRunAndStopsADeniedOne() throws Exception {
		cookie = ExampleServer.request("/web/login.jsp", "username=guest&password=guest", null)[1];
		get("permission.faces");
		post("permission.faces", new String[] { "f:view", "view" });
		assertTrue(page, text().indexOf("done: view;") > 0);
		String[] r = send("permission.faces", new String[] { "f:remove", "remove" });
		assertEquals("500", r[0]);
		assertTrue(r[2], r[2].indexOf("PermissionBean.remove") > 0);
		get("permission.faces");
		assertTrue(page, text().indexOf("done: view;\n") > 0);
		cookie = ExampleServer.request("/web/login.jsp", "username=demo&password=secret", null)[1];
		get("permission.faces");
		post("permission.faces", new String[] { "f:remove", "remove" });
		assertTrue(page, text().indexOf("done: remove;") > 0);
	}

	private void get(String path) throws Exception {
		String[] r = ExampleServer.request("/faces/" + path, null, cookie);
		assertEquals(r[2], "200", r[0]);
		if (cookie == null)
			cookie = r[1];
		page = resolve(r[2]);
	}

	private void post(String path, String[] params) throws Exception {
		String[] r = send(path, params);
		assertEquals(r[2], "200", r[0]);
		page = resolve(r[2]);
	}

	/** posts the hidden fields of the last page with the given name/value pairs */
	private String[] send(String path, String[] params) throws Exception {
		Map fields = new LinkedHashMap();
		Matcher m = Pattern.compile("<input[^>]*type=\"hidden\"[^>]*>").matcher(page);
		while (m.find())
			fields.put(attribute(m.group(), "name"), attribute(m.group(), "value"));
		for (int i = 0; i < params.length; i += 2)
			fields.put(params[i], params[i + 1]);
		StringBuffer body = new StringBuffer();
		for (Iterator it = fields.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode((String) e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode((String) e.getValue(), "UTF-8"));
		}
		return ExampleServer.request("/faces/" + path, body.toString(), cookie);
	}

	private static String attribute(String tag, String name) {
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(tag);
		return m.find() ? m.group(1).replaceAll("&amp;", "&") : "";
	}

	/** client id of the command link showing text */
	private String linkId(String text) {
		Matcher m = Pattern.compile("<a [^>]*id=\"([^\"]+)\"[^>]*>" + text + "<").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	/** the page's text (tags dropped) */
	private String text() {
		return page.replaceAll("<[^>]*>", "");
	}

	/** resolves the character references MyFaces writes for characters outside ISO-8859-1 */
	private static String resolve(String html) {
		StringBuffer s = new StringBuffer();
		Matcher m = Pattern.compile("&#(\\d+);").matcher(html);
		while (m.find())
			m.appendReplacement(s, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1)))));
		m.appendTail(s);
		return s.toString();
	}

	private int count(String s) {
		int n = 0;
		for (int i = page.indexOf(s); i >= 0; i = page.indexOf(s, i + 1))
			n++;
		return n;
	}
}
