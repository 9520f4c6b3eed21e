/*
 * Pins the display helpers with exact expected strings: Chinese capital amounts from CurrencyUtil,
 * and grouped amounts from CurrencyFormat and FormatUtil. It also covers format checks in
 * NumberValidator, bean arithmetic in MathUtil and tree indentation in IndentFormatter. The Amount
 * and Node beans at the end give MathUtil and IndentFormatter properties to reach by name through
 * getters and setters.
 */
package com.talrelin.jaf.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.talrelin.jaf.common.format.IndentFormatter;

/**
 * Amounts, numbers and lists made fit for display: one test per class, each with a wrong input.
 */
public class FormatTest {

	@Test
	public void currencyUtilWritesChineseCapitals() {
		assertEquals("壹仟贰佰叁拾肆元伍角陆分", CurrencyUtil.convertChinese("1234.56"));
		// Shows the zero rule: the run of zeros between 亿 and 伍 is written as a single 零, and a
		// whole amount ends in 整.
		assertEquals("壹亿零伍元整", CurrencyUtil.convertChinese("100000005"));
		// When jiao is zero and fen is not, the jiao place is left out entirely, with no 零 written
		// for it.
		assertEquals("负壹拾贰元伍分", CurrencyUtil.convertChinese("-12.05"));
		assertEquals("零元整", CurrencyUtil.convertChinese("0"));
		// convertUpper reads the digits rather than an amount: 点 stands for the point, and each
		// decimal digit is spelled out.
		assertEquals("壹拾贰点零伍", CurrencyUtil.convertUpper("12.05"));
		try {
			CurrencyUtil.convertChinese("12元");
			fail("non-numeric amount");
		} catch (NumberFormatException e) {
			// expected
		}
	}

	@Test
	public void currencyFormatAndFormatUtil() {
		CurrencyFormat format = new CurrencyFormat();
		// At most two decimals are kept, without trailing zeros: .891 becomes .89 and .2 stays .2.
		// The second value has 18 integer digits, more than a double holds exactly, so the
		// grouping must work from the BigDecimal.
		assertEquals("1,234,567.89", format.format((Object) new BigDecimal("1234567.891")));
		assertEquals("123,456,789,012,345,678.2", format.format((Object) new BigDecimal("123456789012345678.2")));
		assertEquals(new BigDecimal("1234.5"), format.parseObject("1,234.5"));
		// Text that is not fully numeric gives null rather than a number parsed up to the bad
		// character.
		assertNull("non-numeric text", format.parseObject("12a"));
		assertEquals("-1,234.5", FormatUtil.getFormattedCurrencyString("-1234.5"));
		// A null value formats as empty text, whereas an unsupported type such as Integer is
		// rejected.
		assertEquals("", FormatUtil.getFormattedCurrencyString(null));
		try {
			FormatUtil.getFormattedCurrencyString(Integer.valueOf(1));
			fail("unsupported type");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	public void numberValidatorChecksEachFormat() {
		assertTrue(NumberValidator.validate("1234.56", NumberValidator.FORMAT_NUMBER));
		// FORMAT_NUMBER allows at most two decimal places.
		assertFalse("three decimals", NumberValidator.validate("1.234", NumberValidator.FORMAT_NUMBER));
		assertFalse("non-numeric", NumberValidator.validate("12a", NumberValidator.FORMAT_CURRENCY));
		assertFalse("negative", NumberValidator.validate("-5.5", NumberValidator.FORMAT_CURRENCY));
		assertTrue(NumberValidator.validate("-5.5", NumberValidator.FORMAT_NEGATE_CURRENCY));
		// With a sign and 21 integer digits, the value still passes under FORMAT_LARGE_CURRENCY.
		assertTrue(NumberValidator.validate("-123456789012345678901.5", NumberValidator.FORMAT_LARGE_CURRENCY));
	}

	@Test
	public void mathUtilAddsAndScalesBeans() {
		// sum adds the numeric properties pairwise, 1+2 and 1.50+2.25, into a new bean.
		Amount sum = (Amount) MathUtil.sum(new Amount(1, "1.50", "a"), new Amount(2, "2.25", "b"));
		assertEquals(Integer.valueOf(3), sum.getCount());
		assertEquals(new BigDecimal("3.75"), sum.getMoney());
		assertEquals("non-numeric kept from the first", "a", sum.getName());
		Amount one = new Amount(2, "15000.00", "c");
		// Summing with null still yields a different bean, never the instance that was passed in.
		assertNotSame(one, MathUtil.sum(null, one));
		// Dividing by 10000 turns 15000.00 into 1.50 at scale 2, while the Integer count stays 2,
		// so TYPE_BIGDECIMAL scales only BigDecimal properties.
		MathUtil.changeUnit(Arrays.asList(new Amount[] { one }), 10000, MathUtil.TYPE_BIGDECIMAL);
		assertEquals(new BigDecimal("1.50"), one.getMoney());
		assertEquals(Integer.valueOf(2), one.getCount());
		Amount empty = new Amount();
		// Null numeric properties become zero, and the String name stays null.
		MathUtil.setNull2Zero(empty, MathUtil.TYPE_NUMBER);
		assertEquals(Integer.valueOf(0), empty.getCount());
		assertNull(empty.getName());
	}

	@Test
	public void indentFormatterIndentsChildrenUnderParents() {
		// The nodes are listed leaves first, so the result shows that format reorders them into
		// parent-then-child order.
		List list = new ArrayList(Arrays.asList(new Node[] { new Node(3, 2, "010101", "Leaf"), new Node(4, null, "02", "Other"),
				new Node(2, 1, "0101", "Child"), new Node(1, null, "01", "Root") }));
		List ret = IndentFormatter.format(list, "id", "parentId", "code", "title");
		StringBuffer titles = new StringBuffer();
		for (int i = 0; i < ret.size(); i++) {
			titles.append(((Node) ret.get(i)).getTitle()).append('|');
		}
		// Each depth level puts two &nbsp; in front of the title; Other, a root, has none.
		assertEquals("Root|&nbsp;&nbsp;Child|&nbsp;&nbsp;&nbsp;&nbsp;Leaf|Other|", titles.toString());
		try {
			// A parentId with no matching node in the list must raise a RuntimeException.
			IndentFormatter.format(new ArrayList(Arrays.asList(new Node[] { new Node(5, 99, "03", "Orphan") })), "id",
					"parentId", "code", "title");
			fail("parent missing");
		} catch (RuntimeException e) {
			// expected
		}
	}

	@Test
	public void indentFormatterKeepsChildrenUnderParentsWhateverTheSortKeys() {
		// Child's code 3 sorts after Other's code 2, yet Child must still follow its parent Root,
		// so nesting wins over code order.
		List list = new ArrayList(Arrays.asList(new Node[] { new Node(1, null, "1", "Root"), new Node(2, 1, "3", "Child"),
				new Node(3, null, "2", "Other") }));
		List ret = IndentFormatter.format(list, "id", "parentId", "code", "title");
		StringBuffer titles = new StringBuffer();
		for (int i = 0; i < ret.size(); i++) {
			titles.append(((Node) ret.get(i)).getTitle()).append('|');
		}
		assertEquals("Root|&nbsp;&nbsp;Child|Other|", titles.toString());
	}

	/**
	 * Public, with a public no-argument constructor and bean getters and setters, as bean tools
	 * that work by property name need.
	 */
	public static class Amount {
		private Integer count;
		private BigDecimal money;
		private String name;

		public Amount() {
		}

		Amount(int count, String money, String name) {
			this.count = Integer.valueOf(count);
			this.money = new BigDecimal(money);
			this.name = name;
		}

		public Integer getCount() { return count; }
		public void setCount(Integer count) { this.count = count; }
		public BigDecimal getMoney() { return money; }
		public void setMoney(BigDecimal money) { this.money = money; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	/**
	 * Only title has a setter; the other properties are only read by name.
	 */
	public static class Node {
		private Integer id;
		private Integer parentId;
		private String code;
		private String title;

		Node(int id, Integer parentId, String code, String title) {
			this.id = Integer.valueOf(id);
			this.parentId = parentId;
			this.code = code;
			this.title = title;
		}

		public Integer getId() { return id; }
		public Integer getParentId() { return parentId; }
		public String getCode() { return code; }
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
	}
}
