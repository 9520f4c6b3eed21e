/*
 * Plain bean with one private field and a getter and setter per property, covering strings, a
 * Date, a BigDecimal, a Boolean and a file list. The bindings reach these through paths such as
 * customer.files and customer.photo on the model.
 */
package com.talrelin.jaf.rcp;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/** The customer DTO the test screen edits. */
public class Customer {
	private String name;
	private String remark;
	private String password;
	private Date birthday;
	private BigDecimal salary;
	private String level;
	private String city;
	private String sex;
	/**
	 * Boxed, so null is a third state besides true and false.
	 */
	private Boolean vip;
	/**
	 * Holds an image file path; the image viewer test sets it to a PNG written under target.
	 */
	private String photo;
	/**
	 * Bound as customer.files to the file uploader, which shows these files' names.
	 */
	private List<File> files;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public Date getBirthday() { return birthday; }
	public void setBirthday(Date birthday) { this.birthday = birthday; }
	public BigDecimal getSalary() { return salary; }
	public void setSalary(BigDecimal salary) { this.salary = salary; }
	public String getLevel() { return level; }
	public void setLevel(String level) { this.level = level; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public Boolean getVip() { return vip; }
	public void setVip(Boolean vip) { this.vip = vip; }
	public String getPhoto() { return photo; }
	public void setPhoto(String photo) { this.photo = photo; }
	public List<File> getFiles() { return files; }
	public void setFiles(List<File> files) { this.files = files; }
}
