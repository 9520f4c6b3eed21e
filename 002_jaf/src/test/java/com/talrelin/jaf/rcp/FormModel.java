/*
 * Plain bean for binding tests; each property's Java type decides which kind of binding can drive
 * it, through a getter and setter reached by name. Most fields start null, while a few start with
 * a value so bindings have something to read before any edit. The IModel methods at the end only
 * store the holder and supply no messages.
 */
package com.talrelin.jaf.rcp;

import com.talrelin.jaf.rcp.control.tree.TreeNode;
import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.rcp.mvc.IModelHolder;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/** A model with one property for each kind of binding. */
public class FormModel implements IModel {
	private IModelHolder holder;
	/**
	 * Bound as name by the dialog test; an edit in the dialog reaches here on FocusOut.
	 */
	private String name;
	/**
	 * Bound to a yyyy-MM-dd date text in the content assist test, where typing 20210304, zeroing
	 * the last digit and typing 5 stores 2021-03-05.
	 */
	private Date born;
	/**
	 * java.sql.Time, so a HH:mm:ss text writes values such as Time.valueOf("09:15:00").
	 */
	private Time at;
	/**
	 * Written from a yyyy-MM-dd HH:mm:ss text; the digits 20210304091500 end up as 2021-03-04
	 * 09:15:00.
	 */
	private Timestamp stamp;
	private BigDecimal pay;
	private String level;
	private Integer deptId;
	private String grade;
	/**
	 * Starts as "N" rather than null, unlike the other strings.
	 */
	private String area = "N";
	private Integer cityId;
	/**
	 * Starts as an empty list, as rows and checkedRows do; depts and checkedDepts start null.
	 */
	private List<Row> cities = new ArrayList<Row>();
	private String color;
	private String title;
	private String choice;
	private Boolean vip;
	private List<TreeNode> depts;
	private Object dept;
	private List checkedDepts;
	private List<Row> rows = new ArrayList<Row>();
	private List checkedRows = new ArrayList();
	/**
	 * Starts as a new Person, so paths going through person find a non-null object.
	 */
	private Person person = new Person();

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Date getBorn() { return born; }
	public void setBorn(Date born) { this.born = born; }
	public Time getAt() { return at; }
	public void setAt(Time at) { this.at = at; }
	public Timestamp getStamp() { return stamp; }
	public void setStamp(Timestamp stamp) { this.stamp = stamp; }
	public BigDecimal getPay() { return pay; }
	public void setPay(BigDecimal pay) { this.pay = pay; }
	public String getLevel() { return level; }
	public void setLevel(String level) { this.level = level; }
	public Integer getDeptId() { return deptId; }
	public void setDeptId(Integer deptId) { this.deptId = deptId; }
	public String getGrade() { return grade; }
	public void setGrade(String grade) { this.grade = grade; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public Integer getCityId() { return cityId; }
	public void setCityId(Integer cityId) { this.cityId = cityId; }
	public List<Row> getCities() { return cities; }
	public void setCities(List<Row> cities) { this.cities = cities; }
	public String getColor() { return color; }
	public void setColor(String color) { this.color = color; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getChoice() { return choice; }
	public void setChoice(String choice) { this.choice = choice; }
	public Boolean getVip() { return vip; }
	public void setVip(Boolean vip) { this.vip = vip; }
	public List<TreeNode> getDepts() { return depts; }
	public void setDepts(List<TreeNode> depts) { this.depts = depts; }
	public Object getDept() { return dept; }
	public void setDept(Object dept) { this.dept = dept; }
	public List getCheckedDepts() { return checkedDepts; }
	public void setCheckedDepts(List checkedDepts) { this.checkedDepts = checkedDepts; }
	public List<Row> getRows() { return rows; }
	public void setRows(List<Row> rows) { this.rows = rows; }
	public List getCheckedRows() { return checkedRows; }
	public void setCheckedRows(List checkedRows) { this.checkedRows = checkedRows; }
	public Person getPerson() { return person; }
	public void setPerson(Person person) { this.person = person; }

	public IModelHolder getModelHolder() { return holder; }
	public void setModelHolder(IModelHolder modelHolder) { this.holder = modelHolder; }
	/**
	 * getMessage gives null for every key, and getMESSAGE_PROPERTIES builds a new empty Properties
	 * on each call.
	 */
	public String getMessage(String type, String msgkey) { return null; }
	public Properties getMESSAGE_PROPERTIES() { return new Properties(); }
}
