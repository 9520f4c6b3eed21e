package com.talrelin.jaf.example.web.tags;

import com.talrelin.jaf.core.interfaces.IService;

import java.util.List;

/**
 * 组织机构服务：部门树(TreeNodeBean)与当前操作员，页面经DWR(JafServiceCreator)调用。
 */
public interface IOrgService extends IService {

	/**
	 * 根节点(总部)及其下的部门。
	 */
	List getRootNodes();

	/**
	 * 节点的下级节点，未知节点没有下级。
	 */
	List getChildNodes(String id);

	/**
	 * 当前会话登录的用户名。
	 */
	String getOperator();
}
