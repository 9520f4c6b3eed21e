package com.talrelin.jaf.persistence.jdbc.sql;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
* CLASS_BEGIN:SQLResults<br/> 用于装载sql查询结果
* 
*/
public class SQLResults {

    /** 保存结果数据 */
    private ArrayList results = null;

    /** 保存传递的参数 */
    private ArrayList params = null;

    /** 各查询列的字段名 */
    private ArrayList columnNames = null;

    /** 列的数目 */
    private int columnCount = 0;

    /** 用于显示的格式化宽度 */
    private int toStringFormatWidth = 12;

    /** DTO的返回值空间 */
    private Collection dtoCollection = new ArrayList();

    /**
     * 构造函数
     *
     * @param lastSQL
     *            初始化sql语句
     * @param columnCount 列的数目
     */
    public SQLResults(String lastSQL, int columnCount) {
        // Values are stored row after row in one flat list, columnCount entries per row.
        results = new ArrayList();// 存放检索的值
        this.columnNames = new ArrayList();// 存放字段名
        this.columnCount = columnCount; // 返回值的列数
        this.params = new ArrayList();// 存放sql语句的参数值
    }

    /**
     * 设置显示格式化的宽度. 默认宽度是12.
     * 
     * @param toStringFormatWidth
     *            新格式化的宽度
     */
    public void setToStringFormatWidth(int toStringFormatWidth) {
        this.toStringFormatWidth = toStringFormatWidth;
    }

    /**
     * 添加每一个结果记录.
     * 
     * @param data
     *            结果集中记录的数据
     */
    public void add(Object data) {
        results.add(data);
    }

    /**
     * 返回查询记录的数目.
     * 
     * @return 查询到的记录的数目
     */
    public int getRowCount() {
        // Integer division on the flat list. For example, 12 values with 3 columns gives 4 rows. A
        // columnCount of 0 makes this throw ArithmeticException.
        return results.size() / columnCount;
    }

    /**
     * 返回指定列和行的结果，位置均从0开始
     * @param i  行号
     * @param j   列号
     * @return Object 该列和行的结果
     */
    public Object getObject(int i, int j) {
        // Row-major index. For example, row 2, column 1 with 3 columns gives 2 * 3 + 1 = 7.
        // Neither row nor column is range-checked here.
        int index = i * columnCount + j;
        return results.get(index);
    }

    /**
     * 返回指定列和行的结果，行号从0开始, 列名不区分大小写
     * @param i    行号
     * @param name  列名
     * @return Object 该列名和行号的结果
     */
    public Object getObject(int i, String name) {
        return getObject(i, getColumnIndex(name));
    }

    /**
     * 添加列名；所有操作均以列号为基础. 列号从0开始依次递增.
     * 
     * @param name
     *            列的字段名.
     */
    public void addColumnName(String name) {
        columnNames.add(name);
    }

    /**
     * 获取到列名的列位置
     * @param name 所要获取的列名
     * @return int 该列名的列位置,找不到时为-1
     */
    private int getColumnIndex(String name) {
        // -1 is returned when no name matches. With duplicate names, the first match wins.
        int index = -1;
        for (int i = 0; i < columnNames.size(); i++) {
            if (((String) columnNames.get(i)).equalsIgnoreCase(name)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 以int型返回指定列(行号从0开始)并且列名不区分大小写.
     * 
     * @param j
     *            行号
     * @param name
     *            列名，不区分大小写
     * @return 以int型返回指定行和列名的值
     */
    public int getInt(int j, String name) {
        return getInt(j, getColumnIndex(name));
    }

    /**
     * 以int型返回指定列(行和列位置从0开始)
     * 
     * @param m
     *            行位置
     * @param n
     *            列位置
     * @return 以int型返回指定行列的结果
     */
    public int getInt(int m, int n) {
        // 如果null
        if (isNull(m, n)) {
            // A database NULL comes back as 0, so use isNull to tell it from a stored 0.
            return 0;
        }
        Object o = getObject(m, n);
        if (o instanceof Integer) {
            return ((Integer) o).intValue();
        } else {
            // Only Integer or BigDecimal values are accepted. Any other type throws
            // ClassCastException.
            return ((BigDecimal) o).intValue();
        }
    }

    /**
     * 以long型返回指定列(行号从0开始)并且列名不区分大小写.
     * 
     * @param j
     *            行号
     * @param name
     *            列名,不区分大小写
     * @return 以long型返回指定行和列名的值
     */
    public long getLong(int j, String name) {
        return getLong(j, getColumnIndex(name));
    }

    /**
     * 以long型返回指定列(行和列位置从0开始).
     * 
     * @param m
     *            行位置
     * @param n
     *            列位置
     * @return 以long型返回指定行列的值
     */
    public long getLong(int m, int n) {
        // 如果null
        if (isNull(m, n)) {
            return 0l;
        }

        Object o = getObject(m, n);
        // Long, Integer and BigDecimal are accepted. Other types throw ClassCastException.
        if (o instanceof Long) {
            return ((Long) o).longValue();
        } else if (o instanceof Integer) {
            return ((Integer) o).longValue();
        } else {
            return ((BigDecimal) o).longValue();
        }
    }

    /**
     * 以String型返回指定列(行和列位置从0开始).
     * 
     * @param j
     *            行位置
     * @param i
     *            列位置
     * @return 以String形式返回指定行列的值
     */
    public String getString(int j, int i) {
        Object o = getObject(j, i);
        if (o instanceof BigDecimal) {
            // BigDecimal is formatted through double, so precision can be lost and 1 prints as
            // "1.0".
            return ("" + getDouble(j, i)).trim();
        } else if (o instanceof Integer) {
            return ("" + getInt(j, i)).trim();
        } else if (o instanceof java.sql.Date || o instanceof Timestamp) {
            // Timestamps pass through getDate, so only the yyyy-mm-dd date part is shown.
            return ("" + getDate(j, i)).trim();
        } else {
            // A null value is returned as null, not as an empty string.
            String value = (o == null ? null : "" + o);
            return (value == null) ? value : value.trim();
        }

    }

    /**
     * 以String型返回指定列(行从0开始).
     * 
     * @param j
     *            行位置
     * @param name
     *            列名,不区分大小写
     * @return 以String形式返回指定列的值
     */
    public String getString(int j, String name) {
        return getString(j, getColumnIndex(name));
    }

    /**
     * 以boolean型返回指定列(行和列位置从0开始).
     * 
     * @param m 所要获取的行数
     * @param n 所要获取的列数
     * @return 以boolean型返回指定行列的值
     */
    public boolean getBoolean(int m, int n) {
        // 如果null
        if (isNull(m, n)) {
            return false;
        }

        return ((Boolean) getObject(m, n)).booleanValue();
    }

    /**
     * 以boolean型返回指定列(行从0开始).
     * 
     * @param m 所要获取的行数
     * @param name 所要获取的列名
     * @return 以boolean形式返回指定行和列名的值
     */
    public boolean getBoolean(int m, String name) {
        return getBoolean(m, getColumnIndex(name));
    }

    /**
     * 以Date型返回指定列(行和列的位置从0开始).
     * 
     * @param m
     *            指示行位置
     * @param n
     *            指示列位置
     * @return 以Date形式返回指定行列的值
     */
    public Date getDate(int m, int n) {
        // 如果null
        if (isNull(m, n)) {
            return null;
        }
        Object o = getObject(m, n);

        if (o instanceof Timestamp) {
            Timestamp ts = (Timestamp) o;
            // The Timestamp's millisecond time is kept and the result is typed as java.sql.Date.
            return new Date(ts.getTime());
        }
        return (Date) o;
    }

    /**
     * 以Date型返回指定列(行从0开始).
     * 
     * @param m  行
     * @param name  列名
     * @return 以Date形式返回指定行和列的值
     */
    public Date getDate(int m, String name) {
        return getDate(m, getColumnIndex(name));
    }

    /**
     * 以Time型返回指定列(行和列的位置从0开始)
     * 
     * @param m 所要获取的行数
     * @param n 所要获取的列数
     * @return Time 以Time形式返回制定行列的值
     */
    public Time getTime(int m, int n) {
        // 如果null
        if (isNull(m, n)) {
            return null;
        }
        return (Time) getObject(m, n);
    }

    /**
     * 以Time型返回指定列(行从0开始).
     * 
     * @param m 所要获取的行数
     * @param name 所要获取的列名
     * @return Time 以Time形式返回指定行和列的值
     */
    public Time getTime(int m, String name) {
        return getTime(m, getColumnIndex(name));
    }

    /**
     * 以Timestamp型返回指定列(行和列的位置从0开始).
     * 
     * @param m 所要获取的行数
     * @param n 所要获取的列数
     * @return Timestamp 以Timestamp形式返回制定行列的值
     */
    public Timestamp getTimestamp(int m, int n) {
        // 如果null
        if (isNull(m, n)) {
            return null;
        }

        Object o = getObject(m, n);
        if (o instanceof java.sql.Date) {
            java.sql.Date ts = (java.sql.Date) o;
            // A java.sql.Date is widened to a Timestamp with the same millisecond value.
            return new Timestamp(ts.getTime());
        }
        return (Timestamp) o;
    }

    /**
     * 以Timestamp型返回指定列(行从0开始).
     * 
     * @param m 所要获取的行数
     * @param name 所要获取的列名
     * @return Timestamp 以Timestamp形式返回指定行和列的值
     */
    public Timestamp getTimestamp(int m, String name) {
        return getTimestamp(m, getColumnIndex(name));
    }

    /**
     * 以double型返回指定列(行和列的位置从0开始)
     * 
     * @param m 所要获取的行数
     * @param n 所要获取的列数
     * @return double 以double形式返回指定行和列名的值
     */
    public double getDouble(int m, int n) {
        // 如果null
        if (isNull(m, n)) {
            return (double) 0;
        }

        Object o = getObject(m, n);
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).doubleValue();
        }
        return ((Double) o).doubleValue();
    }

    /**
     * 以double型返回指定列(行从0开始).
     *
     * @param m 所要获取的行数
     * @param name 所要获取的列名
     * @return double 以double形式返回指定行和列名的值
     */
    public double getDouble(int m, String name) {
        return getDouble(m, getColumnIndex(name));
    }

    /**
     * 以BigDecimal型返回指定列(行和列的位置从0开始).
     * 
     * @param m 所要获取的行数
     * @param n 所要获取的列数
     * @return BigDecimal 以BigDecimal型返回指定行和列的值
     */
    public BigDecimal getBigDecimal(int m, int n) {
        // 如果null
        if (isNull(m, n)) {
            return null;
        }

        Object o = getObject(m, n);
        if (o instanceof BigDecimal) {
            return (BigDecimal) o;
        }

        Double d = (Double) o;
        // new BigDecimal(double) keeps the exact binary value. For example, 0.1 becomes
        // 0.1000000000000000055511151231257827...
        return new BigDecimal(d.doubleValue());
    }

    /**
     * 以BigDecimal型返回指定列(行从0开始)
     *
     * @param m 所要获取的行数
     * @param name 所要获取的列名
     * @return BigDecimal 以BigDecimal形式返回指定行和列的值
     */
    public BigDecimal getBigDecimal(int m, String name) {
        return getBigDecimal(m, getColumnIndex(name));
    }

    /**
     * 以float型返回指定列(行和列的位置从0开始).
     * 
     * @param m 所要获取的行数
     * @param n 所要获取的列数
     * @return double 以double形式返回指定行和列名的值
     */
    public double getFloat(int m, int n) {
        // 如果null
        if (isNull(m, n)) {
            // The value is returned as a double despite the method name. Only Float or BigDecimal
            // values are accepted.
            return (float) 0;
        }

        Object o = getObject(m, n);
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).floatValue();
        }

        return ((Float) o).floatValue();
    }

    /**
     * 以float型返回指定列(行从0开始).
     * 
     * @param m 所要获取的行数
     * @param name 所要获取的列名
     * @return double 以double形式返回指定行和列名的值
     */
    public double getFloat(int m, String name) {
        return getFloat(m, getColumnIndex(name));
    }

    /**
     * 增加传递的参数
     * @param param 所添加的参数
     */
    public void addParam(Object param) {
        params.add(param);
    }

    /**
     * 增加传递的参数(在索引处加入)
     * 
     * @param index 参数值索引（以0开始）
     * @param param  所添加的参数
     */
    public void addParam(int index, Object param) {
        // Inserting shifts the parameter already at index, and all after it, up by one.
        params.add(index, param);
    }

    /**
     * 获取指定索引处的参数
     * @param index 参数索引（以0开始）
     * @return params 返回参数值
     */
    public Object getParam(int index) {
        return params.get(index);
    }

    /**
     * 获取全部参数
     * @return params array list
     */
    public List getParams() {
        // The live list is returned, so changes made by the caller affect this object.
        return params;
    }

    /**
     * 以字符串形式返回所有数据
     * 
     * @return 返回toString()中的字符串形式
     */
    @Override
    public String toString() {
        if (columnCount < 1) {
            // With no columns there is nothing to format, and null is returned instead of text.
            return null;
        }

        StringBuffer buf = new StringBuffer("");
        // 添加字段名
        for (int i = 0; i < columnCount; i++) {
            // Every one of the columnCount columns needs a name added first, or get(i) throws.
            buf.append(formatWithSpaces((String) columnNames.get(i)));
        }
        // Removes the second-to-last character of the line built so far, which cuts padding from
        // the last cell when the width is at least 2.
        buf.deleteCharAt(buf.length() - 2);

        // 添加分割线
        int len = buf.length();
        buf.append("\n");
        // The divider is one character shorter than the header line.
        for (int i = 0; i < len - 1; i++) {
            buf.append("-");
        }
        buf.append("\n");

        // 添加数据内容
        for (int i = 0; i < this.getRowCount(); i++) {
            for (int j = 0; j < columnCount; j++) {
                String text = null;

                if (isNull(i, j)) {
                    text = formatWithSpaces("NULL");
                } else {
                    text = formatWithSpaces(getString(i, j));
                }
                buf.append(text);
            }
            buf.deleteCharAt(buf.length() - 2);
            buf.append("\n");
        }
        return buf.toString();
    }

    /**
     * 设置显示数据时的格式化
     * 
     * @param text
     *            对齐字符串
     * @return 格式字符串
     */
    private String formatWithSpaces(String text) {
        StringBuffer sb = new StringBuffer(text);
        // Pads or cuts to exactly toStringFormatWidth. For example, with width 12, "ID" gets 10
        // trailing spaces and a 15-character name is cut to 12. Null text is not accepted.
        if (text.length() < toStringFormatWidth) {
            for (int i = 0; i < toStringFormatWidth - text.length(); i++) {
                sb.append(" ");
            }
            return sb.toString();
        } else {
            return sb.substring(0, toStringFormatWidth);
        }
    }

    /**
     * 当值是null时,返回true(行从0开始).
     * 
     * @param m 所要获取的行数
     * @param n 所要获取的列数
     * @return 指定位置中是否为null值
     */
    public boolean isNull(int m, int n) {
        return getObject(m, n) == null;
    }

    /**
     * 当值是null时,返回true(行从0开始)
     * 
     * @param m 所要获取的行数
     * @param name 所要获取的列名
     * @return 返回指定列名中的是否为null
     */
    public boolean isNull(int m, String name) {
        return isNull(m, getColumnIndex(name));
    }

    /**
     * 返回DTO集合
     * 
     * @return dto的集合
     */
    public Collection getDtoCollection() {
        // The live collection is returned. setDtoEmpty replaces it, so references taken earlier
        // keep their old contents.
        return dtoCollection;
    }

    /**
     * 添加一个DTO对象到集合的结尾
     * 
     * @param dto
     *            所要处理的对象
     */
    public void addDto(Object dto) {
        dtoCollection.add(dto);
    }

    /**
     * 添加一个DTO对象到集合中
     * 
     * @param index
     *            所要保存的位置
     * @param dto
     *            所要保存的对象
     */
    public void addDto(int index, Object dto) {
        ((ArrayList) dtoCollection).add(index, dto);
    }

    /**
     * 将DTO集合置为空集合
     */
    public void setDtoEmpty() {
        dtoCollection = new ArrayList();
    }

    /**
     * 得到各字段的字段名
     * 
     * @return List 字段名
     */
    public List getColumnNames(){
        // The live list of names is returned, and its order defines the column indexes.
        return columnNames;
    }
}
/** CLASS_END:SQLResults */
