// Stand-in for the WebFX tree page library the JAF tree tag was written for (outside code that cannot
// be had here), with only what the tag's output calls: WebFXTree and WebFXTreeItem with setBehavior,
// setCanCheck, setCheckName, setCascadeSelect, setUsePersistence, add, expand, collapse, toggle,
// getClicked, doCheck, folder, open, _checked, and removeNode. A tree writes itself as HTML when
// given to innerHTML; a click on a folder calls toggle, a click on a leaf follows its link.
var webFXTreeHandler = { idCounter: 0, all: {}, clicked: null };

webFXTreeHandler.click = function(id) {
	var node = webFXTreeHandler.all[id];
	webFXTreeHandler.clicked = node;
	if (node.folder) {
		node.toggle();
	}
};

webFXTreeHandler.check = function(id, checked) {
	var node = webFXTreeHandler.all[id];
	node._checked = checked;
	node.doCheck();
};

function WebFXTreeItem(nodeId, text, action, title, checked) {
	this.id = 'webfx-tree-' + webFXTreeHandler.idCounter++;
	webFXTreeHandler.all[this.id] = this;
	this.nodeId = nodeId;
	this.text = text;
	this.action = action;
	this.title = title;
	this._checked = checked == 1;
	this.childNodes = [];
	this.folder = false;
	this.open = false;
}

WebFXTreeItem.prototype.add = function(node) {
	node.parentNode = this;
	this.childNodes.push(node);
	this.folder = true;
};

WebFXTreeItem.prototype.getTree = function() {
	return this.parentNode ? this.parentNode.getTree() : this;
};

WebFXTreeItem.prototype.toggle = function() {
	if (this.open) { this.collapse(); } else { this.expand(); }
};

WebFXTreeItem.prototype.expand = function() {
	this.open = true;
	this.redraw();
};

WebFXTreeItem.prototype.collapse = function() {
	this.open = false;
	this.redraw();
};

// Checks or clears the node's box after _checked changed; a cascading tree does the same below it.
WebFXTreeItem.prototype.doCheck = function() {
	var box = document.getElementById(this.id + '-check');
	if (box) { box.checked = this._checked; }
	if (this.getTree().cascadeSelect) {
		for (var i = 0; i < this.childNodes.length; i++) {
			this.childNodes[i]._checked = this._checked;
			this.childNodes[i].doCheck();
		}
	}
};

WebFXTreeItem.prototype.redraw = function() {
	var div = document.getElementById(this.id);
	if (div) { div.outerHTML = this.toString(); }
};

WebFXTreeItem.prototype.toString = function() {
	var tree = this.getTree();
	var html = '<div id="' + this.id + '" style="white-space:nowrap">';
	if (tree.canCheck && this != tree) {
		html += '<input type="checkbox" id="' + this.id + '-check" name="' + tree.checkName + '" value="'
			+ this.nodeId + '"' + (this._checked ? ' checked' : '')
			+ ' onclick="webFXTreeHandler.check(\'' + this.id + '\',this.checked)"/>';
	}
	var sign = this.folder ? (this.open ? '[-] ' : '[+] ') : '';
	if (this == tree) {
		html += sign + this.text;
	} else {
		html += '<a href="' + this.action + '" title="' + this.title + '" onclick="webFXTreeHandler.click(\''
			+ this.id + '\')">' + sign + this.text + '</a>';
	}
	if (this.open) {
		html += '<div style="margin-left:20px">' + this.childNodes.join('') + '</div>';
	}
	return html + '</div>';
};

function WebFXTree(nodeId, text) {
	WebFXTreeItem.call(this, nodeId, text, 'javascript:void(0);', text, 0);
	this.open = true;
}

WebFXTree.prototype = Object.create(WebFXTreeItem.prototype);

WebFXTree.prototype.setBehavior = function(behavior) { this.behavior = behavior; };
WebFXTree.prototype.setCanCheck = function(canCheck) { this.canCheck = canCheck; };
WebFXTree.prototype.setCheckName = function(checkName) { this.checkName = checkName; };
WebFXTree.prototype.setCascadeSelect = function(cascadeSelect) { this.cascadeSelect = cascadeSelect; };
WebFXTree.prototype.setUsePersistence = function(usePersistence) { this.usePersistence = usePersistence; };

// The node clicked last on the page (the tag's expand script reloads its children).
WebFXTree.prototype.getClicked = function() {
	return webFXTreeHandler.clicked;
};

function removeNode(node) {
	node.childNodes = [];
}
