/*
 * Embeds an Excel sheet loaded from a file in an OLE frame, activates it in place, and drives it
 * through one OleAutomation held in the excel field. Accessors walk from that automation to the
 * application, the active workbook or sheet, numbered sheets and dialogs. Several of them dispose
 * excel and throw when an object is missing. save writes back to the file the site was built with,
 * while saveas writes to any named file and, when overwriting, keeps a backup until the new file
 * exists.
 */
package com.talrelin.jaf.rcp.reportexcel;

import java.io.File;

import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleClientSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.Variant;

public class ExcelSite extends OleClientSite {

	private File excelfile = null;

	private OleAutomation excel = null;

	public ExcelSite(OleFrame parent, File file) {
		super(parent, 0, "Excel.Sheet", file);
		// In-place activation runs before the automation is created from the site.
		this.doVerb(OLE.OLEIVERB_INPLACEACTIVATE);
		excelfile = file;
		excel = new OleAutomation(this);
	}

	public void dispose() {
		excel.dispose();
		super.dispose();
	}

	/**
	 * Unlike the excel field, each call returns a new automation, and the caller has to dispose
	 * it.
	 */
	public OleAutomation getExcel(){
		return new OleAutomation(this);
	}
	
	// 获取子对象 Application
	public OleAutomation getApplication() {
		OleAutomation application = getSubOle(excel, 0x94);
		return application;
	}

	// 获取活动表的OleAutomation对象
	public OleAutomation getActiveSheet() {
		OleAutomation asheet = getSubOle(getApplication(), 0x133);
		if(asheet == null) {
			excel.dispose();
			throw new RuntimeException("ActiveSheet doesn't exist.");
		}
		return asheet;
	}

	// 获取活动工作簿的OleAutomation对象
	public OleAutomation getActiveWorkbook() {
		OleAutomation aworkbook = getSubOle(getApplication(), 0x134);
		if(aworkbook == null) {
			excel.dispose();
			throw new RuntimeException("ActiveWorkbook doesn't exist.");
		}
		return aworkbook;
	}

	// 获取指定工作表的OleAuotmation对象
	public OleAutomation getSheets(int index) {
		OleAutomation sheet = getSubOle(getActiveWorkbook(), 0x1e5, index);
		if(sheet == null) {
			excel.dispose();
			throw new RuntimeException("sheets\' index is out of bounds:"+index);
		}
		return sheet;
	}
	
	// 关闭打开的Excel应用程序
	public void close() {
		// close is the same as dispose, so both the excel automation and the site are released.
		this.dispose();
	}

	// 打印
	public void print() {
		invoke(excel, 0x389, new Variant(true));
	}

	// 打印预览
	public void preview() {
		invoke(getDialogs(0xde), 0x1f0, null);
	}

	// 对EXCEL的文档进行保护
	public void protect() {
		invoke(getActiveWorkbook(), 0x11a, null);
	}

	// save
	public void save() {
		// OleClientSite.save returns false on failure, and this call turns that into an exception
		// naming the file. The true argument asks it to include OLE information.
		if (!save(new File(excelfile.getAbsolutePath()), true)) {
			throw new RuntimeException("保存文件失败：" + excelfile.getAbsolutePath());
		}
	}

	// 保存到指定文件
	public void saveas(String filename, boolean overwrite) {

		//覆盖时先把原文件备份为.bak文件；保存后新文件存在则删除备份，否则把备份文件移动回来
		File f = new File(filename);
		// With overwrite, an existing file is first renamed to filename + ".bak", for example
		// "a.xls" to "a.xls.bak". Afterwards the backup is deleted if the target exists, and
		// restored otherwise. A failed save is printed and thrown on to the caller.
		File f2= new File(filename+".bak");

		if(overwrite && f.exists())	{
			try	{ f.renameTo(f2); }	catch(Exception e)	{ e.printStackTrace(); }
		}

		try	{
			File g = new File(f.getAbsolutePath());
			if (!save(g, true)) {
				throw new RuntimeException("保存文件失败：" + filename);
			}
		}	catch(Exception e)	{ e.printStackTrace();
			// The exception is printed and rethrown. The finally block below still runs before it
			// reaches the caller.
			throw e;
		}finally	{
			if(overwrite)	{
				if(new File(filename).exists())	{	//保存成功，删除备份文件
					try	{ f2.delete(); } catch(Exception e)	{ e.printStackTrace(); }
				}
				else	{
					try	{ f2.renameTo(f); } catch(Exception e)	{ e.printStackTrace(); } //保存失败，把备份文件移动回来
				}
			}
		}

	}

	// 保存副本
	public void savecopy() {
		invoke(getDialogs(5), 0x1f0, null);
	}


	// 调用oleautomation的invoke方法
	public void invoke(OleAutomation ole, int dispIdMember, Variant var) {
		// A null target disposes excel before throwing, the same rule getSubOle below follows for
		// a null property.
		if(ole == null) {
			excel.dispose();
			throw new RuntimeException("OleAutomation is NULL.");
		}
		if (var == null) {
			ole.invoke(dispIdMember);
		} else {
			ole.invoke(dispIdMember, new Variant[] { var });
		}
	}

	// 获取oleautomation中的子对象
	public OleAutomation getSubOle(OleAutomation ole, int id) {
		// A null property disposes excel and throws. Otherwise the returned automation belongs to
		// the caller.
		Variant v = ole.getProperty(id);
		if(v == null) {
			excel.dispose();
			throw new RuntimeException("OleAutomation's property["+id+"] is NULL.");
		}
		return v.getAutomation();
	}

	public void setProperty(OleAutomation ole, int dispIdMember, Variant rgvarg) {
		ole.setProperty(dispIdMember, rgvarg);
	}

	// 获取子对象Dialog对象
	public OleAutomation getDialogs(int index) {
		// index is passed as the property argument of the application's dialog collection. preview
		// and savecopy invoke the result with no argument.
		return getSubOle(getApplication(), 0x2f9, index);
	}

	// 获取子对象的子对象
	public OleAutomation getSubOle(OleAutomation ole, int id, int index) {

		return ole.getProperty(id, new Variant[] { new Variant(index) })
				.getAutomation();
	}

	public int getDispid(OleAutomation ole, String name) {
		return ole.getIDsOfNames(new String[] { name })[0];
	}

	/**
	 * 执行指定的宏代码。
	 * 
	 * @param macroname
	 *            宏的名称，形式如'Module1.macro1'，即宏所在的模块名(这里是Module1)
	 *            和宏名(macro1)的组合。
	 */
	public void run(String macroname) {
		OleAutomation application = getApplication();
		Variant[] vars = {new Variant(macroname)};
		// The macro name is the only argument, so no parameters are passed. The application
		// automation is disposed after the call.
		application.invoke(0x103, vars);
		application.dispose();
	}

	// 设置单元格的值
	public void setCellValue(OleAutomation sheet, int row, int column,
			Object value) {
		// Row and column go straight through as the index arguments, and the value is written as
		// its toString text.
		OleAutomation cells = getSubOle(sheet,0xee);
		cells.setProperty(0xaa,new Variant[]{new Variant(row),new Variant(column),new Variant(value.toString())});
		cells.dispose();
	}

	// 获取单元格的值
	public String getCellValue(OleAutomation sheet, int row, int column) {
		OleAutomation cells = getSubOle(sheet,0xee);
		Variant result = cells.getProperty(0xaa,new Variant[]{new Variant(row),new Variant(column)});
		cells.dispose();
		return result.getString();
	}

}
