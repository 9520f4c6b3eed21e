package com.talrelin.jaf.example;

import static com.talrelin.jaf.example.ExampleServer.assertContains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.util.FileCopyUtils;

/**
 * Web tier: the JSP tags, Struts base, struts-menu adaptors, value list, DWR and response
 * compression, each from the pages and requests of the running example application.
 */
public class WebTierTest {

	private static String session;

	@BeforeClass
	public static void startServerAndLogin() throws Exception {
		ExampleServer.start();
		session = ExampleServer.request("/web/login.jsp", "username=demo&password=secret", null)[1];
	}

	private static String page(String path) throws Exception {
		String[] res = ExampleServer.request(path, null, session);
		assertEquals(res[2], "200", res[0]);
		return res[2];
	}

	/** Amount field with the amount in Chinese capitals, date selector for the form's date. */
	@Test
	public void currencyAndDateSelectorTags() throws Exception {
		String html = page("/web/order.do?amount=1234.56&day=2008-03-15");
		assertContains(html, "<input type='hidden' name='amount' value='1234.56'/>");
		assertContains(html, "name=\"amount_SUFFIX_display\" size=\"20\" value=\"1,234.56\"");
		assertContains(html, "value='壹仟贰佰叁拾肆元伍角陆分'");
		assertContains(html, "myDate.inputName='day';myDate.year=2008; myDate.month=3; myDate.date=15;");
	}

	/** A use without an amount shows none, not the amount of the request before. */
	@Test
	public void currencyTagWithoutAmountShowsNone() throws Exception {
		page("/web/order.do?amount=100200300");
		assertContains(page("/web/order.do?amount="), "name=\"amount_SUFFIX_display\" size=\"20\" value=\"\"");
	}

	/** Select and combo from the application's ISelect, code label, Spring message. */
	@Test
	public void selectTranslatorAndMessageTags() throws Exception {
		String html = page("/web/tags.jsp?dept=03");
		assertContains(html, "<option value=\"03\" selected>信息部</option>");
		assertContains(html, "new ComboBoxItem(\"研发部\",\"05\"));");
		assertContains(html, "jaf_combo_0.choose(\"03\",\"信息部\");");
		assertContains(html, "<p id=\"translator\">信息部</p>");
		assertContains(html, "<p id=\"message\">欢迎使用JAF</p>");
	}

	/** Mistakes: an unknown ISelect class leaves an empty select; an unknown key prints null. */
	@Test
	public void unknownSelectClassAndMessageKey() throws Exception {
		String html = page("/web/tags.jsp?dept=03");
		assertTrue(html, html.matches("(?s).*<p id=\"unknownSelect\"><select name=\"none\"  >\\s*<option value=\"\">--</option></select>.*"));
		assertContains(html, "<p id=\"unknownMessage\">null</p>");
	}

	/** Tree from a list of TreeNodeBeans, and the same nodes through the DWR callback. */
	@Test
	public void treeFromListAndFromDwr() throws Exception {
		String html = page("/web/tree.jsp");
		assertContains(html, "var node0 = new WebFXTreeItem(\"0\",\"总部\",\"javascript:void(0);\",\"总部\",0);");
		assertContains(html, "var node03 = new WebFXTreeItem(\"03\",\"信息部\",\"org.jsp?id=03\",\"信息部\",0);\r\nnode0.add(node03);");
		assertContains(html, "OrgService.getRootNodes(addTree);");
		assertContains(html, "OrgService.getChildNodes(showTree,this.nodeId);");
		String reply = dwr("getRootNodes");
		assertTrue(reply, reply.indexOf("=\"\\u4FE1\\u606F\\u90E8\";") >= 0 && reply.indexOf("=\"org.jsp?id=03\";") >= 0);
		assertContains(reply, "s1.childNode=s2;");
	}

	/** Mistake: a collection that is not on the page stops the page with the tag's message. */
	@Test
	public void treeWithMissingCollection() throws Exception {
		String[] res = ExampleServer.request("/web/tree-missing.jsp", null, session);
		assertEquals("500", res[0]);
		assertContains(res[2], "页面中没有设置名为noSuchList变量");
	}

	/** Page 2 at 2 per page, sorted by name descending, numbered from 3. */
	@Test
	public void valueListSortsPagesAndNumbersRows() throws Exception {
		String html = page("/web/depts.do?sortColumn=name&sortDirection=-1&page=2&perPage=2");
		assertContains(html, "<table id=\"depts\">\n<tr><th><a href=\"depts.do?");
		assertContains(html, "sortColumn=code&amp;sortDirection=1\">序号</a></th></tr>");
		assertContains(html, "<tr class=\"odd\"><td class=\"odd\">3</td><td>04</td><td>市场部</td></tr>"
				+ "<tr class=\"even\"><td class=\"even\">4</td><td>03</td><td>信息部</td></tr>\n</table></div>");
	}

	/** The first page holds the first rows of the whole list sorted, not the first rows sorted. */
	@Test
	public void valueListSortsTheWholeListBeforePaging() throws Exception {
		String html = page("/web/depts.do?sortColumn=name&sortDirection=-1&page=1&perPage=3");
		assertTrue(html, html.matches("(?s).*<td>财务部</td>.*<td>研发部</td>.*<td>市场部</td>.*"));
	}

	/** Mistake: a page beyond the data gives a table without rows. */
	@Test
	public void valueListPageBeyondTheData() throws Exception {
		String html = page("/web/depts.do?page=9&perPage=2");
		assertTrue(html, html.matches("(?s).*<table id=\"depts\">\\s*</table></div>.*"));
	}

	/** The table is wrapped in the div that the tag closes after it. */
	@Test
	public void valueListTableIsWrappedInItsDiv() throws Exception {
		String html = page("/web/depts.do?page=1&perPage=2");
		assertTrue(html, html.matches("(?s).*<div><table id=\"depts\">.*</table></div>.*"));
	}

	/** Struts-menu repositories built from Menus (titles from menus.properties) and a JSTL result. */
	@Test
	public void strutsMenusFromMenusAndResult() throws Exception {
		String html = page("/web/menus.do");
		String menus = html.substring(html.indexOf("<div id=\"menus\">"), html.indexOf("<div id=\"result\">"));
		assertTrue(menus, menus.indexOf(">系统管理</td>") >= 0 && menus.indexOf(">&nbsp;&nbsp;用户管理</td>") >= 0);
		assertContains(menus, "<a href=\"/user/list.do\" class=\"smd-menu\" target=\"_self\" title=\"用户列表\">");
		assertContains(menus, "<a href=\"/sys/log.do\"");
		String result = html.substring(html.indexOf("<div id=\"result\">"));
		assertTrue(result, result.indexOf(">报表</td>") >= 0 && result.indexOf("<a href=\"/report/daily.do\"") >= 0);
	}

	/**
	 * The GB2312 request encoding, the GBK message bundle, the validator form; the converters
	 * JAFActionServlet registers turn empty amount and date into null (Struts' own would give 0 or fail).
	 */
	@Test
	public void strutsActionFormAndMessages() throws Exception {
		String saved = ExampleServer.request("/web/orderSave.do", "customer=%D5%C5%C8%FD&amount=5", session)[2];
		assertContains(saved, "<p>订单已保存: 张三</p>");
		String empty = page("/web/order.do?amount=&day=");
		assertContains(empty, "<title>订单</title>");
		assertContains(empty, "<input type='hidden' name='amount' value=''/>");
		assertContains(empty, "myDate.year=''; myDate.month=''; myDate.date='';");
	}

	/** Mistake: a missing required field returns the input page with the bundle's message. */
	@Test
	public void strutsValidationMessage() throws Exception {
		String html = ExampleServer.request("/web/orderSave.do", "amount=5", session)[2];
		assertContains(html, "客户不能为空");
		assertTrue(html, html.indexOf("订单已保存") < 0);
	}

	/** The page's DWR script reaches the JAF service, which sees the session's login. */
	@Test
	public void dwrCallReachesServiceWithSessionLogin() throws Exception {
		String script = page("/dwr/interface/OrgService.js");
		assertContains(script, "DWREngine._execute(OrgService._path, 'OrgService', 'getOperator', callback);");
		String reply = dwr("getOperator");
		assertContains(reply, "var s0=\"demo\";");
	}

	/** Mistake: without a login the call is sent to the index page. */
	@Test
	public void dwrCallWithoutLogin() throws Exception {
		String[] res = ExampleServer.request("/dwr/exec/OrgService.getOperator.dwr", dwrBody("getOperator"), null);
		assertEquals("302", res[0]);
		assertEquals("/jaf/index.jsp", res[1]);
	}

	/** Gzip to a client that accepts it, plain to one that does not, counted in the stats page. */
	@Test
	public void largePageCompressedOnlyWhenAccepted() throws Exception {
		HttpURLConnection zipped = open("/web/big.jsp");
		zipped.setRequestProperty("Accept-Encoding", "gzip");
		assertEquals("gzip", zipped.getHeaderField("Content-Encoding"));
		String text = new String(FileCopyUtils.copyToByteArray(new GZIPInputStream(zipped.getInputStream())), "GBK");
		assertContains(text, "<p>第500行</p>");

		HttpURLConnection plain = open("/web/big.jsp");
		assertNull(plain.getHeaderField("Content-Encoding"));
		assertContains(new String(FileCopyUtils.copyToByteArray(plain.getInputStream()), "GBK"), "<p>第500行</p>");

		String stats = page("/compressingStats");
		assertTrue(stats, number(stats, "NumResponsesCompressed") >= 1 && number(stats, "TotalResponsesNotCompressed") >= 1);
		assertTrue(stats, number(stats, "CompressedBytes") < number(stats, "InputBytes"));
	}

	private static long number(String stats, String name) {
		Matcher m = Pattern.compile(name + ":(\\d+)").matcher(stats);
		assertTrue(stats, m.find());
		return Long.parseLong(m.group(1));
	}

	private static String dwrBody(String method) {
		return "callCount=1\nc0-scriptName=OrgService\nc0-methodName=" + method + "\nc0-id=1_1\nxml=true\n";
	}

	/** A DWR 1.x call as engine.js sends it (plain text body). */
	private static String dwr(String method) throws Exception {
		HttpURLConnection con = open("/dwr/exec/OrgService." + method + ".dwr");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "text/plain");
		FileCopyUtils.copy(dwrBody(method).getBytes("UTF-8"), con.getOutputStream());
		assertEquals(200, con.getResponseCode());
		return new String(FileCopyUtils.copyToByteArray(con.getInputStream()), "UTF-8");
	}

	private static HttpURLConnection open(String path) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(ExampleServer.url(path)).openConnection();
		con.setInstanceFollowRedirects(false);
		con.setRequestProperty("Cookie", "JSESSIONID=" + session);
		return con;
	}
}
