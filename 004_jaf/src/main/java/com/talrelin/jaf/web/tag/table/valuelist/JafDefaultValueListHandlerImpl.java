/*
 * Extends the value list handler with in-memory sorting and paging of a plain List. A list is
 * wrapped in a list-backed value list, then sorted with a bean comparator using the sort column
 * and direction from its info. The filtered variant sorts a copy of the whole list and then cuts
 * out the requested page. A shared instance is kept in a static field.
 */
package com.talrelin.jaf.web.tag.table.valuelist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.mlw.vlh.DefaultListBackedValueList;
import net.mlw.vlh.DefaultValueListHandlerImpl;
import net.mlw.vlh.ValueList;
import net.mlw.vlh.ValueListInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 该默认实现类实现了ValueListHandler接口，可以通过该类提供的方法对获取的数据集合进行简单的加工处理，
 * 例如： 排序，过滤等，可以通过该类将经过加工处理的数据封装到ValueList对象中返回，
 * jsp文件中可以通过jaf:valueList标签读取ValueList对象中的数据集合，供例如tstbl:valueList标签显示数据。
 * 
 */

public class JafDefaultValueListHandlerImpl extends  DefaultValueListHandlerImpl{

    private final static Log LOGGER = LogFactory.getLog(JafDefaultValueListHandlerImpl.class);
    
    public static JafDefaultValueListHandlerImpl INSTANCE = new JafDefaultValueListHandlerImpl();

    
   
    /**
     * 对ValueList数据集合数据排序进行处理
     * 
     * @param valueList
     *            jaf封装数据的ValueList对象
     * @return 对数据进行排序处理后的ValueList对象
     */
    public ValueList getPostProcessedValueList(ValueList valueList) {
        // A null value list or one without info is returned unchanged after a warning, so callers
        // always get their input back.
        if (valueList == null || valueList.getValueListInfo() == null){
            LOGGER.warn(valueList == null ? "Valuelist is null! No post processing!" : "No valuelist info is definded for postprocessing!");

            return valueList;
        }
        
        // Sorting happens only when column, direction and list are all present; otherwise the list
        // keeps its order. Collections.sort reorders the list returned by getList in place.
        if (valueList.getValueListInfo() != null && valueList.getValueListInfo().getSortingColumn() != null
                && valueList.getValueListInfo().getSortingDirection() != null && valueList.getList() != null) {
            Collections.sort(valueList.getList(), new BeanComparator(valueList.getValueListInfo().getSortingColumn(),
                    valueList.getValueListInfo().getSortingDirection().intValue()));
            
            if(LOGGER.isDebugEnabled()){
            	LOGGER.debug("The ValueList was sorted by post process.");
            }
        }

        return valueList;
    }

    /**
     * 将集合类型的数据对象封装到ValueList对象中 并对数据集合进行排序处理
     * 
     * @param list
     *            包装数据的List对象
     * @param valueListInfo
     *            具体制定排序信息的ValueListInfo对象
     * @return 经过排序处理后的数据集合对象ValueList
     */
    public ValueList getPostProcessedWrappedList(List list, ValueListInfo valueListInfo) {
    	
    	if(LOGGER.isDebugEnabled()){
    		LOGGER.debug("Wrapping the List with the DefaultListBackedValueList.");
    	}
        // Wrapping gives the sort step access to the sort column and direction held in the same
        // info object.
        ValueList valuelist = new DefaultListBackedValueList(list, valueListInfo);

        return getPostProcessedValueList(valuelist);
    }

    /**
     * 将集合类型的数据对象封装到ValueList对象中 对数据集合进行排序处理和过滤处理
     * 
     * @param list
     *            包装数据的List对象
     * @param valueListInfo
     *            具体制定排序和分页等信息的ValueListInfo对象
     * @return 经过排序和过滤处理后的数据集合对象ValueList
     */
    public ValueList getFilteredPostProcessedWrappedList(List list, ValueListInfo valueListInfo) {
    	if(LOGGER.isDebugEnabled()){
    		LOGGER.debug("Wrapping the List with the DefaultListBackedValueList(Filtered).");
    	}
        // The page size is clamped to the list size when it is unlimited or larger. For example,
        // 20 per page over 7 items gives 7, and an empty list gives 0, which yields an empty page.
        int numberPerPage = valueListInfo.getPagingNumberPer();

        if (numberPerPage == Integer.MAX_VALUE || numberPerPage > list.size()) {
            numberPerPage = list.size();
        }

        int pageNumber = valueListInfo.getPagingPage();
        // The whole list is sorted (a copy, the caller's list stays as it is), then the page is taken.
        list = getPostProcessedWrappedList(new ArrayList(list), valueListInfo).getList();

        // The zero-based start of the page is computed here. For example, page 3 at 10 per page
        // starts at 20 and covers indexes 20 to 29. Indexes past the end are skipped, so a short
        // last page has fewer items and a page beyond the end is empty.
        int start = (pageNumber - 1) * numberPerPage;
        List newList = new ArrayList();
        for(int i = start;i < start + numberPerPage;i++) {
            if(list.size() >= i + 1)
                newList.add(list.get(i));
        }
        // The result holds only this page's items, wrapped with the same info object that was
        // passed in.
        return new DefaultListBackedValueList(newList, valueListInfo);
    }
}
