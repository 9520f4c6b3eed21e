// Functions the JAF JafDayRenderer calls: initday fills the day select for a year and a 0-based
// month and selects the 0-based day index; changeday refills it when the year or month changes.
function initday(daySelect, year, month, dayIndex) {
	var days = new Date(year, month + 1, 0).getDate();
	daySelect.options.length = 0;
	for (var i = 1; i <= days; i++) {
		daySelect.options[i - 1] = new Option(i < 10 ? '0' + i : '' + i, '' + i);
	}
	daySelect.selectedIndex = Math.min(dayIndex, days - 1);
}

function changeday(year, month, daySelect) {
	initday(daySelect, parseInt(year, 10), month, Math.max(daySelect.selectedIndex, 0));
}
