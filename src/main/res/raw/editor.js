// Script injected into the editor page by EditorWebView after the page loads. It gives the page the
// window.store the property panels dispatch to (EditorActions), and reports a tap on an element with
// an id to the app's "Android" bridge in the shape EditorParser.parseSelectedElement reads.
(function () {
    var selected = null;

    function select(element) {
        if (selected) selected.style.outline = '';
        selected = element;
        if (selected) selected.style.outline = '2px dashed #007AFF';
    }

    // rgb(...) as the panels' colours are written: "#RRGGBB", or "transparent".
    function color(rgb) {
        var c = rgb.match(/[\d.]+/g);
        if (!c || c[3] === '0') return 'transparent';
        return '#' + c.slice(0, 3).map(function (v) {
            return ('0' + parseInt(v, 10).toString(16)).slice(-2);
        }).join('').toUpperCase();
    }

    // The properties the panels read (models/editor/Elements.kt): paddings in px, the line height as
    // set by the line-spacing panel, the background colour.
    function properties(element) {
        var style = window.getComputedStyle(element);
        var result = {
            paddingLeft: parseInt(style.paddingLeft, 10) || 0,
            paddingTop: parseInt(style.paddingTop, 10) || 0,
            paddingRight: parseInt(style.paddingRight, 10) || 0,
            paddingBottom: parseInt(style.paddingBottom, 10) || 0,
            backgroundColor: color(style.backgroundColor)
        };
        var lineHeight = parseFloat(element.style.lineHeight);
        if (!isNaN(lineHeight)) result.lineHeight = lineHeight;
        return result;
    }

    window.store = {
        dispatch: function (action) {
            if (action.type === '@gr/editor/message/changeElementProperty') {
                var element = document.getElementById(action.element);
                for (var key in action.properties) {
                    var value = action.properties[key];
                    // Paddings come as numbers of px; a line height is a plain ratio.
                    element.style[key] = typeof value === 'number' && key !== 'lineHeight' ? value + 'px' : value;
                }
            } else if (action.type === '@gr/editor/arena/uneditElement') {
                select(null);
            }
        }
    };

    document.addEventListener('click', function (event) {
        var element = event.target.closest('[id]');
        if (element) {
            select(element);
            window.Android.onElementSelected(JSON.stringify({id: element.id, properties: properties(element)}));
        } else {
            select(null);
            window.Android.onElementUnselected();
        }
    });
})();
