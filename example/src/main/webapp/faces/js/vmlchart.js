// Stand-in for the VML chart script the JAF vmlChart renderer was written for (outside code that cannot
// be had here; no current browser draws VML), with only what the renderer's output calls: ct1.draw(data,
// options), data "label,value;label,value;...", options "type:bar;showVal:t;vname:...;title:...". draw
// returns plain HTML: the title, then one bar per data item with its height scaled to the largest value
// (bars for every type), the value over it when showVal is t, its label under it, and vname beside the
// chart. The page writer sends characters outside ISO-8859-1 as character references (&#n;), so draw
// reads those back first.
var ct1 = {
	draw: function(data, options) {
		var decode = function(s) {
			return s.replace(/&#(\d+);/g, function(ref, code) { return String.fromCharCode(code); });
		};
		var opts = {}, items = decode(options).split(';');
		for (var i = 0; i < items.length; i++) {
			opts[items[i].split(':')[0]] = items[i].substring(items[i].indexOf(':') + 1);
		}
		var rows = decode(data).split(';'), max = 0, bars = '', labels = '';
		for (i = 0; i < rows.length; i++) {
			max = Math.max(max, parseFloat(rows[i].split(',')[1]));
		}
		for (i = 0; i < rows.length; i++) {
			var label = rows[i].split(',')[0], value = parseFloat(rows[i].split(',')[1]);
			bars += '<td style="vertical-align:bottom;text-align:center;padding:0 8px">'
				+ (opts.showVal == 't' ? value : '') + '<div style="width:40px;margin:auto;background:#4a7ebb;height:'
				+ Math.round(value * 200 / max) + 'px"></div></td>';
			labels += '<td style="text-align:center">' + label + '</td>';
		}
		return '<table style="border-collapse:collapse"><caption><b>' + opts.title + '</b></caption>'
			+ '<tr style="height:220px">' + bars + '<td style="vertical-align:middle">'
			+ '<span style="background:#4a7ebb">&nbsp;&nbsp;</span> ' + opts.vname + '</td></tr><tr>' + labels
			+ '</tr></table>';
	}
};
