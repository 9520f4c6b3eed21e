// Stand-in for the combo box page library the JAF editableSelect tag was written for (outside code that
// cannot be had here), with only what the tag's output calls: ComboBox, ComboBoxItem, add and choose.
// The box is written where the tag's script stands: a text field to type in, a list of the items
// beside it, and a hidden field with the given name that the form sends (the chosen item's value,
// or the typed text).
function ComboBoxItem(text, value) {
	this.text = text;
	this.value = value;
}

function ComboBox(name, form, fieldName, onblur, onchange) {
	document.write('<input type="hidden" name="' + fieldName + '"/><input type="text" id="' + name
		+ '_text"/><select id="' + name + '_list"><option value=""></option></select>');
	var combo = this;
	this.field = form.elements[fieldName];
	this.text = document.getElementById(name + '_text');
	this.list = document.getElementById(name + '_list');
	this.onchange = new Function(onchange);
	this.text.onblur = new Function(onblur);
	this.text.onchange = function() {
		combo.field.value = combo.text.value;
		combo.list.selectedIndex = 0;
		combo.onchange();
	};
	this.list.onchange = function() {
		var option = combo.list.options[combo.list.selectedIndex];
		combo.choose(option.value, option.text);
		combo.onchange();
	};
}

ComboBox.prototype.add = function() {
	for (var i = 0; i < arguments.length; i++) {
		this.list.options[this.list.options.length] = new Option(arguments[i].text, arguments[i].value);
	}
};

ComboBox.prototype.choose = function(value, text) {
	this.field.value = value;
	this.text.value = text;
	this.list.value = value;
};
