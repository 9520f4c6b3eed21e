/*
 * Builds JDBC-style SQL fragments from maps of column names to values: WHERE conditions, their
 * parameter lists, OR-joined conditions on one column and ORDER BY clauses. It also maps JDBC type
 * codes to Java classes. The core pair is toWhereCursorWithout and getParams. Both walk the same
 * map with the same skip rules, so each "?" in the clause lines up with one entry in the parameter
 * list. Dto2CommonQto and IDto2CommonQto read a DTO by reflection into such a map and pack the
 * clause and parameters into a CommonQto, and two CommonQto objects can then be joined with AND or
 * OR. All members are static and the only shared state is the logger.
 */
package com.talrelin.jaf.persistence.util;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.persistence.jaform.parent.IDto;
import com.talrelin.jaf.persistence.util.range.IDataRange;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 生成jdbc规范的SQL语句
 */
public class SqlUtil {
    /**
     * Used only by toStdQto, to log the condition it built at debug level.
     */
    private static Log log = LogFactory.getLog(SqlUtil.class);

    /**
     * Uses placeholders, so the result pairs with getParams called on the same map.
     */
    public static String toWhereCursor(Map hm) {
        return toWhereCursor(hm, false);
    }

    /**
     * Adds " WHERE " only when some entry produced a condition, and returns "" otherwise, so
     * callers can append the result unconditionally. Example: {ID=5} gives " WHERE  (ID = ? ) ".
     */
    public static String toWhereCursor(Map hm, boolean isconstraint) {
        String temp = null;
        String value = null;

        temp = toWhereCursorWithout(hm, isconstraint);
        if (StringUtil.hasText(temp)) {
            value = " WHERE " + temp;
        } else {
            value = "";
        }
        return value;
    }

    /**
     * 
     * 给SQL语句添加where子句
     * 
     * @param hm
     * @return
     */
    public static String toWhereCursorWithout(Map hm) {
        return toWhereCursorWithout(hm, false);
    }

    /**
     * Entries with a null value or a blank string form are skipped. Simple values become "key =
     * value" conditions and IDataRange values become one or two bound conditions; any other type
     * adds nothing. Keys are inserted verbatim, so they must be column names. With isconstraint
     * false values are "?" placeholders, and with true they are inlined literals.
     */
    protected static String toWhereCursorWithout(Map hm, boolean isconstraint) {
        String where = null;
        Object obj = null;
        Class dataType = null;
        StringBuffer retuString = new StringBuffer();
        int i = 0;
        String leastStr = null;
        String maxeStr = null;
        String key;
        boolean isenter = true;
        // The loop is bounded by the map size and draws keys from the iterator. The placeholders
        // match getParams only if the map is not changed between the two calls, so both see the
        // same iteration order.
        for (Iterator iter = hm.keySet().iterator(); i < hm.size(); i++) {
            key = (String) iter.next();
            obj = hm.get(key);
            if (obj == null || obj.toString().trim().equals("")) {
                continue;
            } else {
                dataType = obj.getClass();
                // 简单类型的值按等值条件处理，否则按范围条件处理
                if ((Number.class.isAssignableFrom(dataType)) || String.class == dataType
                    || Boolean.class == dataType || Date.class == dataType || Time.class == dataType
                    || Timestamp.class == dataType) {
                    // isenter is true until the first condition is written, so only later
                    // conditions get the "AND" prefix.
                    if (isenter) {
                        retuString.append(" (").append(key).append(" = ");
                        appendValueToWhere(retuString, obj, isconstraint);
                        retuString.append(" ) ");
                        isenter = false;
                    } else {
                        retuString.append("AND (").append(key).append(" = ");
                        appendValueToWhere(retuString, obj, isconstraint);
                        retuString.append(" ) ");
                    }
                } else if (obj instanceof IDataRange) {
                    Object leastData = ((IDataRange) obj).getBeginData();
                    Object maxData = ((IDataRange) obj).getEndData();
                    int ct = ((IDataRange) obj).getICompType();
                    // As the cases show, type 5 makes both bounds inclusive and 6 both exclusive,
                    // 7 includes only the lower bound and 8 only the upper. Example: key AGE,
                    // begin 18, end 30, type 7 gives " (AGE >=? )AND (AGE <? )", and getParams
                    // adds 18 then 30.
                    switch (ct) {
                    case 5:
                        leastStr = " >=" + evaluateValueToWhere(leastData, isconstraint) + " ";
                        maxeStr = " <=" + evaluateValueToWhere(maxData, isconstraint) + " ";
                        break;
                    case 6:
                        leastStr = " >" + evaluateValueToWhere(leastData, isconstraint) + " ";
                        maxeStr = " <" + evaluateValueToWhere(maxData, isconstraint) + " ";
                        break;
                    case 7:
                        leastStr = " >=" + evaluateValueToWhere(leastData, isconstraint) + " ";
                        maxeStr = " <" + evaluateValueToWhere(maxData, isconstraint) + " ";
                        break;
                    case 8:
                        leastStr = " >" + evaluateValueToWhere(leastData, isconstraint) + " ";
                        maxeStr = " <=" + evaluateValueToWhere(maxData, isconstraint) + " ";
                        break;
                    default:
                        break;
                    }
                    // A null bound writes no condition here and adds no parameter in getParams, so
                    // a half-open range yields a single condition.
                    if (leastData != null) {
                        if (isenter) {
                            retuString.append(" (").append(key).append(leastStr).append(")");
                            isenter = false;
                        } else {
                            retuString.append("AND (").append(key).append(leastStr).append(")");
                        }
                    }
                    if (maxData != null) {
                        if (isenter) {
                            retuString.append(" (").append(key).append(maxeStr).append(")");
                            isenter = false;
                        } else {
                            retuString.append("AND (").append(key).append(maxeStr).append(")");
                        }
                    }

                }
            }

        }
        where = retuString.toString();
        return where;
    }

    /*
     * 根据是否要生成带数据的where子句添加值
     */
    private static void appendValueToWhere(StringBuffer sql, Object obj, boolean isconstraint) {
        // With isconstraint true, strings and java.sql date and time values are quoted with
        // doubled single quotes, so O'Brien becomes 'O''Brien'. Numbers and Booleans are appended
        // unquoted from their string form.
        if (!isconstraint) {
            sql.append("?");
        } else {
            // A null obj appends nothing. The caller has already skipped null values before
            // reaching here.
            if (obj != null) {
                Class dataType = obj.getClass();
                if (String.class == dataType || Date.class == dataType || Time.class == dataType
                    || Timestamp.class == dataType) {
                    // 单引号转义，防止SQL注入
                    sql.append("'" + obj.toString().replace("'", "''") + "'");
                } else {
                    sql.append(obj);
                }
            }
        }
    }

    /**
     * 根据值对象返回SP中相应格式的值的字符串
     * 
     * @param value
     * @param isconstraint
     * @return
     */
    private static String evaluateValueToWhere(Object value, boolean isconstraint) {
        // Renders a value the same way as appendValueToWhere, but returns it so it can be joined
        // with a comparison operator. A null gives "", but range bounds are only appended when
        // they are non-null.
        if (!isconstraint) {
            return "?";
        }
        if (value == null) {
            return "";

        } else {
            Class dataType = value.getClass();
            if (String.class == dataType || Date.class == dataType || Time.class == dataType
                || Timestamp.class == dataType) {
                // 单引号转义，防止SQL注入
                return "'" + value.toString().replace("'", "''") + "'";
            }
            return value + "";
        }
    }

    /**
     * Collects parameters in the order the placeholders appear: one per simple value, and begin
     * then end for a range, each only when non-null. Other types add nothing, matching the clause.
     * It must see the same unchanged map as toWhereCursorWithout.
     */
    public static List getParams(Map hm) {
        List params = new ArrayList();
        Object obj = null;
        Class dataType = null;

        Iterator iter = hm.keySet().iterator();
        for (int i = 0; i < hm.size(); i++) {
            obj = hm.get((String) iter.next());
            if (obj == null || obj.toString().trim().equals("")) {
                continue;
            } else {
                dataType = obj.getClass();
                // 简单类型的值直接作为参数，范围条件取其起止值
                if ((Number.class.isAssignableFrom(dataType)) || String.class == dataType
                    || Boolean.class == dataType || Date.class == dataType || Time.class == dataType
                    || Timestamp.class == dataType) {
                    params.add(obj);
                } else if (obj instanceof IDataRange) {
                    Object leastData = ((IDataRange) obj).getBeginData();
                    Object maxData = ((IDataRange) obj).getEndData();
                    if (leastData != null) {
                        params.add(leastData);
                    }
                    if (maxData != null) {
                        params.add(maxData);
                    }
                }
            }
        }
        return params;

    }

    /**
     * 根据字段名获取参数数值对
     * 
     * @param colname
     * @param value
     * @return
     */
    public static Map toValueMap(Object colname, int value) {
        // Hashtable rejects null keys, so a null colname throws NullPointerException.
        Map map = new Hashtable();
        map.put(colname, new Integer(value));

        return map;
    }

    /**
     * 将IDto对象转化为CommonQto对象
     * 
     * @param idto
     *            IDto对象
     * @return CommonQto
     */
    public static CommonQto Dto2CommonQto(IDto idto) throws ValidateException {
        // getDeclaredMethods returns only methods declared on the runtime class itself, in no
        // fixed order, so getters inherited from a superclass are not read.
        Class cd = idto.getClass();
        Method[] m = cd.getDeclaredMethods();
        Object obj;
        String temp;
        Map hm = new HashMap();
        Object[] args = new Object[] {};

        for (int i = 0; i < m.length; i++) {
            temp = m[i].getName();

            // Accepts names starting with "get" except getChildren and getPK, in any case. The
            // last test compares against "get" plus the fully qualified class name plus "s".
            if (temp.indexOf("get") == 0 && !temp.equalsIgnoreCase("getChildren") && !temp.equalsIgnoreCase("getPK")
                && (!temp.equalsIgnoreCase("get" + idto.getClass().getName() + "s"))) {
                try {
                    // A getter that needs arguments or throws becomes a ValidateException that
                    // carries only the message.
                    obj = m[i].invoke(idto, args);
                    // Column names come from the method name, so getUserName maps to User_Name.
                    // Getters returning null are left out.
                    String colname = toFieldName(temp);
                    if (obj != null) {
                        hm.put(colname, obj);
                    }
                } catch (Exception e) {
                    throw new ValidateException(e);
                }

            }
        }

        // Returns null instead of an empty CommonQto when no getter yielded a value. Otherwise it
        // uses a placeholder clause and the parameters taken from the same map.
        if (hm.size() > 0) {
            CommonQto cq = new CommonQto();
            cq.setSClause(toWhereCursorWithout(hm));
            cq.setLParams(getParams(hm));
            return cq;
        }
        return null;
    }

    /**
     * 根据IDto 生成CommonQto
     * 
     * @param idto
     * @return
     */
    public static CommonQto IDto2CommonQto(IDto idto) {
        Object obj;
        Object[] args = new Object[] {};
        Map hm = new HashMap();
        // Unlike Dto2CommonQto, this reads bean properties, inherited ones included, and takes
        // column names from the DTO's column methods.
        PropertyDescriptor[] descriptorArr = PropertyUtils.getPropertyDescriptors(idto);
        for (int i = 0; i < descriptorArr.length; i++) {
            PropertyDescriptor pd = descriptorArr[i];
            if ((pd.getReadMethod() == null) || (pd.getWriteMethod() == null)) {
                // 如果属性不支持读或者写
                continue;
            }
            Class c = pd.getPropertyType();
            // Primitive types such as int are not assignable to Number, so only properties with
            // wrapper, String, Boolean or java.sql date and time types are used.
            if ((!(Number.class.isAssignableFrom(c))) && (String.class != c) && (Boolean.class != c)
                && (Date.class != c) && (Time.class != c) && (Timestamp.class != c)) {
                continue;
            }
            String pdName = pd.getName();
            // Gives null when the DTO has no matching column method, and such properties are
            // dropped by the check below.
            String columnName = toColumnName(idto.getClass(), pdName);
            obj = null;
            // Reflection failures are swallowed and leave obj null, so that one property is
            // skipped and the conversion goes on.
            try {
                obj = pd.getReadMethod().invoke(idto, args);
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            if ((columnName != null) && (obj != null)) {
                hm.put(columnName, obj);
            }
        }
        if (hm.size() > 0) {
            CommonQto cq = new CommonQto();
            cq.setSClause(toWhereCursorWithout(hm));
            cq.setLParams(getParams(hm));
            return cq;
        }
        return null;
    }

    /**
     * 根据IDto对象和属性名得到数据库字段名
     * 
     * @param cd
     * @param attrName
     * @return
     */
    public static String toColumnName(Class cd, String attrName) {
        // Calls a public no-argument method named "column" followed by
        // StringUtil.capitalize(attrName). It is invoked with a null target, so only a static
        // method yields a value. Any lookup or call failure returns null, while a null or non-IDto
        // class throws IllegalArgumentException.
        if ((cd != null) && (IDto.class.isAssignableFrom(cd))) {
            String retAttrName = null;
            String cm = "column" + StringUtil.capitalize(attrName);
            try {
                Method tm = cd.getMethod(cm);
                retAttrName = (String) tm.invoke(null);
            } catch (Exception e) {
            }
            return retAttrName;
        } else {
            throw new IllegalArgumentException(cd + "不是IDto的子类");
        }
    }

    /**
     * 根据IDto返回数据库表名
     * 
     * @param cd
     * @return
     */
    public static String toTableName(Class cd) {
        if ((cd != null) && (IDto.class.isAssignableFrom(cd))) {
            String tableName = null;
            try {
                // Follows the same pattern with a static tableName() method, and failures return
                // null.
                Method tm = cd.getMethod("tableName");
                tableName = (String) tm.invoke(null);
            } catch (Exception e) {
            }
            return tableName;
        } else {
            throw new IllegalArgumentException(cd + "不是IDto的子类");
        }
    }

    public static String toFieldName(String methodName) {
        String tempName;
        int i = 1;

        // Drops the "get" prefix and puts an underscore before the next uppercase letter after the
        // first character. For example "getUserName" gives "UserName", i stops at 4, and the
        // result is "User_Name". A name with no later uppercase letter ("getTitle") stays "Title".
        tempName = methodName.substring(3);
        while (i < tempName.length() && !Character.isUpperCase(tempName.charAt(i))) {
            i++;
        }

        return i < tempName.length() ? tempName.substring(0, i) + "_" + tempName.substring(i) : tempName;
    }

    /**
     * Joins two conditions as "(first) And (last)", or with " Or " when andor is false. A null
     * first or an empty first clause throws ValidateException. A null or empty last returns first
     * unchanged. Example: "A=?" and "B=?" with andor true give "(A=?) And (B=?)".
     */
    public static CommonQto toWhereCursorWithout(CommonQto first, CommonQto last, boolean andor)
        throws ValidateException {
        String ao = null;
        StringBuffer temp = new StringBuffer("");
        List params = null;
        if (first == null || first.getSClause().length() == 0) {
            throw new ValidateException("传入的第一个查询条件参数不能为空！");
        }
        if (andor) {
            ao = " And ";
        } else {
            ao = " Or ";
        }
        temp.append("(").append(first.getSClause()).append(")");
        // Parameters from last are added to the very list first.getLParams() returned, after
        // first's own entries, matching the placeholder order.
        params = first.getLParams();
        if (last == null || last.getSClause().length() <= 0) {
            return first;
        }
        temp.append(ao).append("(").append(last.getSClause()).append(")");
        List lstTemp = last.getLParams();
        for (Iterator iter = lstTemp.iterator(); iter.hasNext();) {
            params.add(iter.next());
        }
        return new CommonQto(temp.toString(), params);
    }

    /**
     * 根据字段名和取值比较标志(1:=, 2:!=, 3:is null, 4:is not null)生成以 or 连接的查询条件
     */
    public static CommonQto toStdQto(String column, Map hm) throws ValidateException {
        String op1 = null;
        String op2 = null;
        Object obj = null;
        int j = 0;
        StringBuffer temp = new StringBuffer("");
        List params = new ArrayList();
        for (Iterator iter = hm.keySet().iterator(); iter.hasNext();) {
            obj = iter.next();
            Object value = hm.get(obj); // 取出标志值
            if (value instanceof Integer) {
                int field_op = ((Integer) value).intValue();
                if (field_op < 1 || field_op > 4) {
                    throw new ValidateException("字段取值比较属性设置不合法！");
                }
                switch (field_op) {
                // Flags 3 and 4 test only for null and not null, so they add no parameter.
                case 3: // isnull
                    if (j == 0) {
                        temp.append("(").append(column).append(" is null ");
                    } else {
                        temp.append(" or ").append(column).append(" is null ");
                    }
                    break;
                case 4: // isnotnull
                    if (j == 0) {
                        temp.append("(").append(column).append(" is not null ");
                    } else {
                        temp.append(" or ").append(column).append(" is not null ");
                    }
                    break;
                case 2: // !=
                    if (j == 0) {
                        temp.append("(").append(column).append("!=?");
                    } else {
                        temp.append(" or ").append(column).append("!=?");
                    }
                    params.add(obj);
                    break;
                case 1: // =
                    if (j == 0) {
                        temp.append("(");
                    } else {
                        // An "=" entry whose value is neither simple nor a range writes nothing.
                        // So while the buffer still ends with the opening "(", the " or " is left
                        // out to avoid a leading or.
                        if (!temp.toString().endsWith("(")) {
                            temp.append(" or ");
                        }
                    }
                    Class dataType = obj.getClass();
                    // 简单类型的值按等值条件处理，否则按范围条件处理
                    if ((Number.class.isAssignableFrom(dataType)) || String.class == dataType
                        || Boolean.class == dataType || Date.class == dataType || Time.class == dataType
                        || Timestamp.class == dataType) {
                        temp.append(column).append(" =? ");
                        params.add(obj);
                    } else if (obj instanceof IDataRange) {
                        Object beginData = ((IDataRange) obj).getBeginData();
                        Object endData = ((IDataRange) obj).getEndData();
                        int ct = ((IDataRange) obj).getICompType();

                        // Uses the same comparison-type meanings as toWhereCursorWithout, written
                        // here as placeholders.
                        switch (ct) {
                        case 5:
                            op1 = " >=? ";
                            op2 = " <=? ";
                            break;
                        case 6:
                            op1 = " >? ";
                            op2 = "<?";
                            break;
                        case 7:
                            op1 = " >=? ";
                            op2 = " <? ";
                            break;
                        case 8:
                            op1 = " >? ";
                            op2 = " <=? ";
                            break;
                        default:
                            break;
                        }
                        // With both bounds the two comparisons are ANDed in one group and begin is
                        // added before end. With one bound only that comparison and that value are
                        // used.
                        if (beginData != null && endData != null) {
                            temp.append(" (").append(column).append(op1).append(" and ").append(column).append(op2)
                                .append(")");
                            params.add(beginData);
                            params.add(endData);
                        } else if (beginData != null) {
                            temp.append(" (").append(column).append(op1).append(")");
                            params.add(beginData);
                        } else if (endData != null) {
                            temp.append(" (").append(column).append(op2).append(")");
                            params.add(endData);
                        }
                    }

                    break;

                }
                j++;
            } else {
                throw new ValidateException("字段取值比较属性设置不合法！");
            }
        }
        // If the entries produced only the opening "(", it is removed and an empty clause results.
        // Otherwise the group is closed.
        if (!temp.toString().endsWith("(")) {
            temp.append(")");
        } else {
            temp = new StringBuffer(temp.toString().substring(0, (temp.toString().length() - 1)));
        }
        log.debug(temp.toString());
        return new CommonQto(temp.toString(), params);
    }

    /**
     * 将 SqlOrder的一维数组转化成sql orderby子句。<br>
     * 数组中为null的元素将被忽略。
     * 
     * @param orders
     * @return
     */
    public static String toOrderClause(SqlOrder[] orders) {
        // A null array and an empty array both give "". Non-null elements are written in their
        // string form and joined with commas, and the last character, the trailing comma, is
        // removed.
        if (orders == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();

        if (orders.length > 0) {
            sb.append(" ORDER BY ");
        }

        for (int i = 0; i < orders.length; i++) {
            if (orders[i] == null)
                continue;
            sb.append(orders[i]);
            sb.append(",");
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * A single order gets the same prefix, and a null gives "".
     */
    public static String toOrderClause(SqlOrder order) {
        if (order == null) {
            return "";
        }
        return " ORDER BY " + order;
    }

    /**
     * 将数据库类型(jdbc规范)映射为java类型
     * 
     * @param jdbcType
     * @return
     */
    public static Class convertSqlTypes2Class(int jdbcType) {
        // TINYINT widens to Short, and all floating and decimal types map to BigDecimal. CLOB maps
        // to String, BLOB to byte[], and any unlisted code falls back to String. DATE means
        // java.sql.Date, from the import.
        Class clazz = null;
        switch (jdbcType) {
        case Types.BOOLEAN:
            clazz = Boolean.class;
            break;
        case Types.TINYINT:
            clazz = Short.class;
            break;
        case Types.SMALLINT:
            clazz = Short.class;
            break;
        case Types.INTEGER:
            clazz = Integer.class;
            break;
        case Types.BIGINT:
            clazz = Long.class;
            break;
        case Types.FLOAT:
            clazz = BigDecimal.class;
            break;
        case Types.REAL:
            clazz = BigDecimal.class;
            break;
        case Types.DOUBLE:
            clazz = BigDecimal.class;
            break;
        case Types.NUMERIC:
            clazz = BigDecimal.class;
            break;
        case Types.DECIMAL:
            clazz = BigDecimal.class;
            break;
        case Types.CHAR:
            clazz = String.class;
            break;
        case Types.VARCHAR:
            clazz = String.class;
            break;
        case Types.DATE:
            clazz = Date.class;
            break;
        case Types.TIME:
            clazz = java.sql.Time.class;
            break;
        case Types.TIMESTAMP:
            clazz = java.sql.Timestamp.class;
            break;
        case Types.BLOB:
            clazz = byte[].class;
            break;
        case Types.CLOB:
            clazz = String.class;
            break;
        default:
            clazz = String.class;
        }
        return clazz;
    }
}
