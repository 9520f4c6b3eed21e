// Functions the JAF UIToolBar writes into its cells: jump posts the clicked item's index in the
// toolbar's hidden field, mover/mout switch the cell's style class.
function jump(formName, index, field) {
	var form = document.forms[formName];
	form.elements[field].value = index;
	form.submit();
}

function mover(cell) {
	cell.className = 'toolbarover';
}

function mout(cell) {
	cell.className = 'toolbarout';
}
