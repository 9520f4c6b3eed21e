// Stand-in for the currency page script the JAF currency tag was written for (outside code that cannot
// be had here), with only what the tag's output calls: change(hidden, display, unit, chinese), the field
// names. The display text (thousands separators allowed) times the chosen unit (1, 10000 or 100000000)
// goes into the hidden field that the form sends, and the capitals of that amount into the capitals
// field where the page has one, written as CurrencyUtil.convertChinese writes them on the server. An
// emptied display field empties both; text that is no number goes to the hidden field as typed. The
// capitals are written as \u escapes, so the script reads the same under the page's encoding.
// 零壹贰叁肆伍陆柒捌玖
var CHS_DIGITS = '\u96f6\u58f9\u8d30\u53c1\u8086\u4f0d\u9646\u67d2\u634c\u7396';

// 0 to 9999: a run of zeros between digits gives one 零, trailing zeros nothing.
function chsSmall(num) {
	var units = ['\u4edf', '\u4f70', '\u62fe', ''];
	var out = '', zero = false;
	for (var i = 0, div = 1000; i < 4; i++, div /= 10) {
		var digit = Math.floor(num / div) % 10;
		if (digit != 0) {
			out += (zero ? '\u96f6' : '') + CHS_DIGITS.charAt(digit) + units[i];
			zero = false;
		} else if (out.length != 0) {
			zero = true;
		}
	}
	return out.length == 0 ? '\u96f6' : out;
}

// Splits at base (10000 for 万, 100000000 for 亿); a remainder one digit short of base gets a 零.
function chsSplit(num, base, unit, part) {
	var high = Math.floor(num / base), low = num % base;
	var out = high != 0 ? part(high) + unit : '';
	if (low != 0)
		out += (out.length != 0 && low < base / 10 ? '\u96f6' : '') + part(low);
	return out.length == 0 ? '\u96f6' : out;
}

function chsInteger(num) {
	return chsSplit(num, 10000, '\u4e07', chsSmall);
}

// cents is the amount in 分, not negative.
function chsAmount(cents) {
	var yuan = Math.floor(cents / 100), jiaoFen = cents % 100;
	if (cents == 0)
		return '\u96f6\u5143\u6574';
	var out = yuan != 0 ? chsSplit(yuan, 100000000, '\u4ebf', chsInteger) + '\u5143' : '';
	if (jiaoFen == 0)
		return out + '\u6574';
	if (jiaoFen >= 10)
		out += CHS_DIGITS.charAt(Math.floor(jiaoFen / 10)) + '\u89d2';
	if (jiaoFen % 10 != 0)
		out += CHS_DIGITS.charAt(jiaoFen % 10) + '\u5206';
	return out;
}

function change(hidden, display, unit, chinese) {
	var text = document.getElementsByName(display)[0].value.replace(/,/g, '').replace(/^\s+|\s+$/g, '');
	var number = /^(-?)(\d*)\.?(\d*)$/.exec(text);
	var value = text, capitals = '';
	if (number && (number[2] + number[3]).length != 0) {
		// the unit is a power of ten: its zeros move the decimal point
		var zeros = document.getElementsByName(unit)[0].value.length - 1;
		var fraction = number[3] + new Array(zeros + 1).join('0');
		var whole = (number[2] + fraction.substring(0, zeros)).replace(/^0+/, '') || '0';
		fraction = number[3].substring(zeros);
		value = number[1] + whole + (fraction.length != 0 ? '.' + fraction : '');
		// rounded half up to 分
		var fen = (fraction + '000').substring(0, 3);
		var cents = Number(whole) * 100 + Number(fen.substring(0, 2)) + (fen.charAt(2) >= '5' ? 1 : 0);
		capitals = (number[1] && cents != 0 ? '\u8d1f' : '') + chsAmount(cents);
	}
	document.getElementsByName(hidden)[0].value = value;
	var field = document.getElementsByName(chinese)[0];
	if (field)
		field.value = capitals;
}
