// Stand-in for the date selector page script the JAF dateSelector tag was written for (outside code
// that cannot be had here), with only what the tag's output calls: dateSelector with inputName, year,
// month (1 to 12), date and display. display writes a year, a month and a day select where the tag's
// script stands, set to the given date (today when none is given, blank when given ''), and a hidden
// field named inputName that the form sends as yyyy-mm-dd (empty while a select is blank).
function dateSelector() {
	var today = new Date();
	this.year = today.getFullYear();
	this.month = today.getMonth() + 1;
	this.date = today.getDate();
}

dateSelector.prototype.display = function() {
	var id = 'dateSelector_' + this.inputName;
	document.write('<input type="hidden" name="' + this.inputName + '" id="' + id + '"/><select id="' + id
		+ '_y"></select>\u5e74<select id="' + id + '_m"></select>\u6708<select id="' + id + '_d"></select>\u65e5');
	var field = document.getElementById(id);
	var y = document.getElementById(id + '_y');
	var m = document.getElementById(id + '_m');
	var d = document.getElementById(id + '_d');
	var first = (this.year === '' ? new Date().getFullYear() : this.year) - 10;
	fill(y, first, first + 20, this.year);
	fill(m, 1, 12, this.month);
	fill(d, 1, 31, this.date);
	y.onchange = m.onchange = d.onchange = update;
	update();

	function fill(select, from, to, value) {
		select.options.length = 0;
		select.options[0] = new Option('', '');
		for (var i = from; i <= to; i++) {
			select.options[select.options.length] = new Option(i < 10 ? '0' + i : '' + i, '' + i);
		}
		select.value = '' + value;
	}

	// Keeps the day select to the days of the chosen month, and the hidden field to the chosen date.
	function update() {
		var days = y.value && m.value ? new Date(y.value, m.value, 0).getDate() : 31;
		fill(d, 1, days, Math.min(d.value, days) || d.value);
		field.value = y.value && m.value && d.value
			? y.value + '-' + (m.value < 10 ? '0' : '') + m.value + '-' + (d.value < 10 ? '0' : '') + d.value : '';
	}
};
