// Functions the JAF UIToolBar writes into its cells: jump posts the clicked item's index in the
// hidden field toolbar_index, mover/mout switch the cell's style class.
function jump(formName, index) {
	var form = document.forms[formName];
	form.elements['toolbar_index'].value = index;
	form.submit();
}

function mover(cell) {
	cell.className = 'toolbarover';
}

function mout(cell) {
	cell.className = 'toolbarout';
}
