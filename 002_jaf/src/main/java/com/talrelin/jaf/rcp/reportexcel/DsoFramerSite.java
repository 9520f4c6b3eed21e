/*
 * Hosts the DSOFramer ActiveX control inside an SWT widget and drives it through one OleAutomation
 * created in the constructor, using fixed dispatch ids. Document-level helpers reach the active
 * document through getActiveDocument, then step to the application, sheets or cells, disposing
 * each intermediate automation once its child is obtained. initReport writes a header row of
 * property names and one row per bean into sheet 2, and key and value pairs into sheet 3. dispose
 * closes the document before releasing the automation and then the site.
 */
package com.talrelin.jaf.rcp.reportexcel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Composite;

public class DsoFramerSite extends OleControlSite {

	public final static String EXCEL ="Excel.Sheet";
	
	public final static String WORD ="Word.Document";
	
	/**
	 * Order matters here. close goes through oleautomation, so it has to run before that
	 * automation is disposed, and both have to run before the site itself is disposed.
	 */
	public void dispose() {
		close();
		oleautomation.dispose();
		super.dispose();
	}

	/**
	 * Assigned in the constructor once the control site exists. Every document action in this
	 * class goes through it.
	 */
	protected OleAutomation oleautomation = null;

	public DsoFramerSite(Composite parent, int style) {
		super(parent, style, "DSOFramer.FramerControl");
		oleautomation = new OleAutomation(this);
	}

	// 关闭OleDSOFramer
	public void close() {
		invoke(oleautomation, 65545, null); // close
	}

	// 激活OleDSOFramer
	public void activate() {
		this.doVerb(0);
	}

	// 新建Excel
	public void createnewExcel() {
		invoke(oleautomation, 65539, new Variant(EXCEL));
	}
	// 新建Word
	public void createnewWord() {
		invoke(oleautomation, 65539, new Variant(WORD));
	}
	
	/**
	 * Accepts any ProgID. EXCEL and WORD are the two values the wrappers above pass.
	 */
	public void createnew(String progid){
		invoke(oleautomation, 65539, new Variant(progid));
	}

	// 打开文档
	public void open(String filename) {
		invoke(oleautomation, 65540, new Variant(filename));
	}

	// 打印
	public void print() {
		invoke(oleautomation, 65558, new Variant(true));
	}

	// 打印预览
	public void preview() {
		invoke(oleautomation, 65559, null);
	}

	// 打开对话框
	public void opendialog() {
		invoke(oleautomation, 65550, new Variant(1));
	}

	// 保存副本
	public void savecopy() {
		 invoke(oleautomation, 65550, new Variant(2));
	}
	// 另存为
	public void saveas(String filename) {
		// Takes two arguments, the file name and a fixed number, so it calls invoke on the
		// automation directly instead of using the single-argument helper.
		Variant[] vars = { new Variant(filename), new Variant(39) };
		this.oleautomation.invoke(65585, vars);
	}
	// 另存为
	public void saveasfile(String filepath) {
		Variant[] vars = { new Variant(filepath), new Variant(-4143) };
		this.oleautomation.invoke(65585, vars);
	}

	public void runExcelMacro(String macroname){
		runMacro(EXCEL,macroname,null);
	}
	
	public void runExcelMacro(String macroname,String[] params){
		runMacro(EXCEL,macroname,params);
	}
	
	public void runWordMacro(String macroname){
		runMacro(WORD,macroname,null);
	}
	
	public void runWordMacro(String macroname,String[] params){
		runMacro(WORD,macroname,params);
	}
	
	/**
	 * Picks the application object by document type. Any other type leaves application null, and
	 * the call does nothing. The argument list is the macro name followed by each parameter in
	 * order, so name "M1" with params {"a","b"} gives three Variants. A null name is skipped, and
	 * the first parameter then takes its place.
	 */
	public void runMacro(String OleType,String macroname,String[] params){
		OleAutomation application = null;
		
		if(OleType.equals(EXCEL)){
			application = getApplication();
		}
		else if(OleType.equals(WORD)){
			application = getWordApplication();
		}
		if (application != null) {
			List<Variant> vlist = new ArrayList<Variant>();
			if(macroname!=null)vlist.add(new Variant(macroname));
			if(params != null){
				for(int i=0;i<params.length;i++){
					vlist.add(new Variant(params[i]));
				}
			}
			Variant[] vars = new Variant[vlist.size()];
			vlist.toArray(vars);
			application.invoke(0x103, vars);
			// The application automation is released after each run, so every call fetches a new
			// one.
			application.dispose();
		}
	}
	
	// 设置单元格的值
	public void setCellValue(OleAutomation sheet, int row, int column,
			Object value) {
		// Row and column go straight through as the two index arguments. The value is written as
		// its toString text.
		OleAutomation cells = getSubOle(sheet, 0xee);
		cells.setProperty(0xaa, new Variant[] { new Variant(row),
				new Variant(column), new Variant(value.toString()) });
		cells.dispose();
	}

	// 获取单元格的值
	public String getCellValue(OleAutomation sheet, int row, int column) {
		OleAutomation cells = getSubOle(sheet, 0xee);
		Variant result = cells.getProperty(0xaa, new Variant[] {
				new Variant(row), new Variant(column) });
		cells.dispose();
		return result.getString();
	}

	// 获取文档名称
	public String getOpenFilename() {
		Variant result = oleautomation.getProperty(65557);
		return result.getString();
	}

	// hideAll
	public void hideAll() {
		showtitlebar(false);
		showtoolbar(false);
		showmenubar(false);
	}

	// showAll
	public void showAll() {
		showtitlebar(true);
		showtoolbar(true);
		showmenubar(true);
	}

	// showtitlebar
	public void showtitlebar(boolean bflag) {
		setProperty(oleautomation,65547, new Variant(bflag));
	}

	// showtoolbar
	public void showtoolbar(boolean bflag) {
		setProperty(oleautomation,65548, new Variant(bflag));
	}

	// showmenubar
	public void showmenubar(boolean bflag) {
		setProperty(oleautomation,65555, new Variant(bflag));
	}

	// 调用oleautomation的invoke方法
	public void invoke(OleAutomation ole, int dispIdMember, Variant var) {
		// A null var selects the invoke with no arguments. Otherwise var is wrapped as the only
		// argument.
		if (var == null) {
			ole.invoke(dispIdMember);
		} else {
			ole.invoke(dispIdMember, new Variant[] { var });
		}
	}

	// 获取oleautomation中的子对象
	public static OleAutomation getSubOle(OleAutomation ole, int id) {
		// Returns the automation held in the property. The caller owns it and disposes it, as the
		// helpers in this class do.
		return ole.getProperty(id).getAutomation();
	}

	public static void setProperty(OleAutomation ole, int dispIdMember, Variant rgvarg) {
		ole.setProperty(dispIdMember, rgvarg);
	}

	// 获取子对象的子对象
	public static OleAutomation getSubOle(OleAutomation ole, int id, int index) {
		// index is sent as the only property argument, for example the sheet number passed in by
		// getSheets.
		return ole.getProperty(id, new Variant[] { new Variant(index) })
				.getAutomation();
	}

	public int getDispid(OleAutomation ole, String name) {
		return ole.getIDsOfNames(new String[] { name })[0];
	}

	// 获取子对象 Application
	public OleAutomation getApplication() {
		OleAutomation doc = getActiveDocument();
		// The application is reached through the document, and the document automation is released
		// straight after. Disposing app is left to the caller. getWordApplication differs only in
		// the property id it reads.
		OleAutomation app = getSubOle(doc, 0x94);
		doc.dispose();
		return app;
	}
	
	// 获取子对象 Application
	public OleAutomation getWordApplication() {
		OleAutomation doc = getActiveDocument();
		OleAutomation app = getSubOle(doc, 1);
		doc.dispose();
		return app;
	}

	// 获取ActiveDocument对象
	public OleAutomation getActiveDocument() {
		// Each call returns a new document automation, which the callers in this class dispose
		// after use.
		return getSubOle(oleautomation, 65538);
	}

	public OleAutomation getSheets(int index){

		OleAutomation doc = getActiveDocument();
		OleAutomation sheet = getSubOle(doc, 0x1e5, index);
		doc.dispose();
		// When no sheet comes back, the site's main automation is disposed before the exception is
		// thrown.
		if(sheet == null) {
			oleautomation.dispose();
			throw new RuntimeException("sheets\' index is out of bounds:"+index);
		}
		return sheet;
	}

	public void initReport(List dtolist, String[] propertys, Map metadata){
		initReportData(dtolist, propertys);
		initReportMetadata(metadata);
	}

	public void initReportData(List dtolist, String[] propertys){
		// A null or empty property list returns before any sheet is touched, so no data rows are
		// written either.
		if(propertys==null || propertys.length<=0) return;
		OleAutomation sheet2 = getSheets(2);
		OleAutomation cells2 = getSubOle(sheet2, 0xee);
		// Row 1 of sheet 2 receives the property names as headers, with property i in column i+1.
		for(int i=0;i<propertys.length;i++){
			cells2.setProperty(0xaa, new Variant[] { new Variant(1),
					new Variant(i+1), new Variant(propertys[i]) });
		}
		// Bean j goes to row j+2, below the header. For example, the third property of the first
		// bean lands in row 2, column 3. A null property value leaves its cell unwritten. A failed
		// read is rethrown with the property name and the bean's text.
		for(int j=0;j<dtolist.size();j++){
			Object dto = dtolist.get(j);
			for(int i=0;i<propertys.length;i++){
				String propertyname = propertys[i];
				String propertyvalue = null;
				try{
					propertyvalue = BeanUtils.getProperty(dto, propertyname);
				}catch(Exception e){
					throw new RuntimeException("Can\'t getProperty("+ propertyname +") from:"+dto.toString()+".\r\n"+e.getMessage());
				}
				if(propertyvalue!=null){
					cells2.setProperty(0xaa, new Variant[] { new Variant(j+2),
							new Variant(i+1), new Variant(propertyvalue) });
				}
			}
		}
		cells2.dispose();
		sheet2.dispose();

	}
	
	public void initReportMetadata(Map metadata){
		// Null or empty metadata skips sheet 3 entirely.
		if(metadata!=null && metadata.size()>0){
			OleAutomation sheet3 = getSheets(3);
			OleAutomation cells3 = getSubOle(sheet3,0xee);
			int row = 1;
			// Each entry takes one row, counting down from row 1, with the key in column 1 and the
			// value's text in column 2. Rows follow the map's iteration order.
			for(Iterator iterator = metadata.entrySet().iterator(); iterator.hasNext();){
				String key = (String)((java.util.Map.Entry)iterator.next()).getKey();
				cells3.setProperty(0xaa, new Variant[] { new Variant(row),
						new Variant(1), new Variant(key) });
				String value = metadata.get(key).toString();
				cells3.setProperty(0xaa, new Variant[] { new Variant(row),
						new Variant(2), new Variant(value) });
				row++;
			}
			cells3.dispose();
			sheet3.dispose();
		}
	}
	
}
