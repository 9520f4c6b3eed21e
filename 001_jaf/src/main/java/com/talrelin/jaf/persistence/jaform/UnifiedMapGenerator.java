/*
 * Generates persistence code for database tables: a Spring bean XML file plus dao, dto and pk Java
 * sources per table, and info sources when an info path is set. Velocity templates do the
 * rendering. Call init first. It turns the inherited output paths into directory prefixes and
 * creates the directories. generate then searches the tables through databaseTables and writes the
 * XML header. For each table it renders the XML fragment and the Java files from one shared
 * context. It returns null on success, or an error text.
 */
package com.talrelin.jaf.persistence.jaform;

import com.talrelin.jaf.persistence.jaform.info.DtoInfo;
import com.talrelin.jaf.persistence.jaform.info.ITableInfo;
import com.talrelin.jaf.persistence.util.NamingConvention;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * 通用的ORMaping文件产生器
 * 根据表结构生成 dao、dto、pk、info 文件及 ORMap xml 文件
 */
public class UnifiedMapGenerator extends MapGeneratorBase {

	private static Log log = LogFactory.getLog(UnifiedMapGenerator.class);

	

	public UnifiedMapGenerator(){

	}
	
	/**
	 * 校验并创建各输出路径
	 */
	public void init() {
		//校验路径
		//Dao 路径
		outputPathDao = checkPath(outputPathDao, packageDao);

		//Pk 路径
		outputPathPk = checkPath(outputPathPk, packagePk);

		//Dto 路径
		outputPathDto = checkPath(outputPathDto, packageDto);

		//info 路径
		if(outputPathInfo!=null){
			// The info path is optional. When it stays null, no directory is made here and
			// generate skips the info file for every table.
			outputPathInfo = checkPath(outputPathInfo, packageInfo);
		}	

		//xml 路径
		// 由于路径从文件开始，无扩展名，这里去掉文件名
		String outputdir = outputPathXml.substring(0, outputPathXml
				.lastIndexOf("/"));
		// An empty package makes checkPath create and return the directory unchanged, and the
		// result is not stored.
		checkPath(outputdir, "");
	}
	
	/**
	 * 执行velocity 模板
	 * @param className
	 * @param outputpath
	 * @param vmfile
	 * @return
	 */
	private boolean evaluate(VelocityContext context,String className,String outputpath,String vmfile){
		FileOutputStream fos = null;
		InputStream is = null;
		try{
			// The target file is overwritten. Any failure, including a template not found on the
			// classpath, is logged and reported as false, and generate then returns an error text.
			fos = new FileOutputStream(outputpath);
			OutputStreamWriter ow = new OutputStreamWriter(fos);
			BufferedWriter bw = new BufferedWriter(ow);		

			is = this.getClass().getClassLoader().getResourceAsStream(
					vmfile);
			InputStreamReader ir = new InputStreamReader(is);
			// Velocity writes into the buffered writer, so the close on the next line flushes the
			// rendered text to the file before the streams below it are closed.
			boolean f = Velocity.evaluate(context, bw, className, ir);
			bw.close();
			ow.close();
			fos.close();
			ir.close();
			is.close();
			return f;
		}catch(Exception e){
			StringBuffer sb = new StringBuffer();
			sb.append("\n生成 OR map 文件错误,错误原因:").append(e.getMessage()).append(e.getCause());
			sb.append("\n\t\t 文件:").append(className);
			sb.append("\n\t\tVM 文件名:").append(vmfile);
			sb.append("\n\t\t生成文件名:").append(outputpath);
			log.error(sb.toString(),e);
		}finally{
			// These closes run on both paths. On success they repeat closes already done, and on
			// failure they release whatever was opened before the exception.
			closeQuietly(fos);
			closeQuietly(is);
		}
		return false;
	}

	/**
	 * 关闭流，忽略关闭时的异常
	 * @param c
	 */
	private static void closeQuietly(Closeable c){
		if(c != null){
			try{
				c.close();
			}catch(IOException e){
				// ignore
			}
		}
	}
	
	
	/**
	 * 检查路径是否存在，不存在就进行创建
	 * @param outputPath
	 * @param pack
	 * @return
	 */
	protected String checkPath(String outputPath,String pack){
		//输出路径
		String opDao = outputPath;
		// With a package, "out" and "com.a.dao" become "out/com/a/dao/". The trailing slash lets
		// callers append a file name directly.
		if (pack.length() > 0) {
			opDao += "/" + pack.replace('.', '/') + '/';
		}
		File f = new File(opDao);
		f.mkdirs();
		return opDao;
	}

	/**
	 * 执行generator
	 */
	public String generate() {
		// The schema and name patterns must be pushed into databaseTables before searchTables,
		// which reads them.
		databaseTables.setTableSchema(tableSchema);
		databaseTables.setTableNamePattern(tablePattern);
		OutputStreamWriter ow = null;
		boolean written = true;
		try {
			int n = databaseTables.searchTables(generated);
			// When no table matches, this returns before the XML file is opened, so an existing
			// XML output is left untouched.
			if (n == 0) {
				String errorinfo = "\n没有找到名称为需要的表";
				log.error(errorinfo);
				return errorinfo;
			}
			FileOutputStream fos = new FileOutputStream(outputPathXml);
			ow = new OutputStreamWriter(fos, "UTF-8");
			ow.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			ow
					.write("<!DOCTYPE beans PUBLIC \"-//SPRING//DTD BEAN//EN\" "
							+ "\"http://www.springframework.org/dtd/spring-beans.dtd\">\n");
			ow.write("<beans>\n");

			Velocity.init();
			Iterator t = databaseTables.getTables().iterator();
			int cnt = 0;
			ClassLoader classLoader = this.getClass().getClassLoader();
	 		// Every table is rendered through the same ormap XML template, and each result is
	 		// appended inside the single beans element.
	 		String vmfile = vmOrmapxml;
			while (t.hasNext()) {
				ITableInfo tmpt = (ITableInfo)t.next();
				DtoInfo dtoInfo = new DtoInfo(tmpt, this);
				
				// The lookup is keyed by table name, and tables without an entry get null.
				String extend = (String)extendsKeywordMap.get(tmpt.getTablename());
				dtoInfo.setDtoExtends(extend);
				
				String impl = (String)implementsKeywordMap.get(tmpt.getTablename());
				dtoInfo.setDtoImplements(impl);
				
				VelocityContext context = new VelocityContext();
				context.put("generator", System.getProperty("user.name"));
				context.put("columnChecked", columnChecked);
				context.put("parentChildrenRels", parentChildrenRels);
				context.put("NamingConvention", new NamingConvention());
				context.put("dbType",dbType);
				// get time & make formatter ...
				Date d = new Date(System.currentTimeMillis());
				DateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				context.put("generationTime", formatter.format(d));
				context.put("dtoInfo", dtoInfo);
				
				//时间或版本字段名称，在模板导入包中使用
				context.put("columnCreateTimeStamp", columnCreateTimeStamp);
				context.put("columnUpdateTimeStamp", columnUpdateTimeStamp);
				context.put("columnModifyNumber", columnModifyNumber);
				//包路径
				context.put("daoPkg",packageDao);
				context.put("pkPkg",packagePk);
				context.put("dtoPkg",packageDto);
				context.put("infoPkg",packageInfo);

				context.put("orm_suffix_dao", suffixDao);
				context.put("orm_suffix_dto", suffixDto);
				context.put("orm_suffix_pk", suffixPk);
				context.put("orm_suffix_info", suffixInfo);
				
				InputStream is = classLoader.getResourceAsStream(vmfile);
				try {
					InputStreamReader ir = new InputStreamReader(is);
					StringWriter sw = new StringWriter();
					// The XML fragment is rendered into memory and then appended to the shared
					// UTF-8 writer.
					Velocity.evaluate(context, sw, "XML", ir);
					ow.write(sw.toString());
					ir.close();
					sw.close();
				} finally {
					closeQuietly(is);
				}
								// 生成 dao文件 
				written &= evaluate(context,dtoInfo.getDtoName(),
						outputPathDao+ dtoInfo.getDtoName() + suffixDao + ".java",
						vmDao);
				
				// 生成 DTO
				written &= evaluate(context,dtoInfo.getDtoName(),
						outputPathDto+ dtoInfo.getDtoName() + suffixDto + ".java",
						vmDto);
				
				//生成PK
				written &= evaluate(context,dtoInfo.getDtoName(),
						outputPathPk+ dtoInfo.getDtoName() + suffixPk + ".java",
						vmPk);

				if(outputPathInfo!=null){
					//生成info
					written &= evaluate(context,dtoInfo.getDtoName(),
							outputPathInfo+ dtoInfo.getDtoName() + suffixInfo + ".java",
							vmInfo);
				}					
								
				

				cnt++;
				log.debug("处理" + dtoInfo.getTableInfo().getTablename() + "完成("
						+ "\t" + cnt + ")");
				// Removes each processed table from the collection that getTables returned, so
				// that collection is emptied as the loop runs.
				t.remove();
			}
			ow.write("\n</beans>");
			ow.close();
		} catch (Exception e) { 
			// Any exception aborts the remaining tables. The XML file may be left without its
			// closing tag, and the message is returned to the caller.
			e.printStackTrace();
			StringBuffer sb = new StringBuffer();
			sb.append("\n生成 OR map 文件错误,错误原因:").append(e.getMessage());
			log.error(sb.toString(),e);
			return sb.toString();
		} finally {
			closeQuietly(ow);
		}
		
		// A null return means every generated file rendered successfully.
		return written ? null : "\n生成 OR map 文件错误,详见日志";
	}

	

}
