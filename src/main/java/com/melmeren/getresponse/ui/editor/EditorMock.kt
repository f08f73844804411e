/*
 * Holds fixed editor strings: a JavaScript message literal that sets one element's background
 * color, and a JSON layout of property controls that every element selection is shown with.
 */
package com.melmeren.getresponse.ui.editor

object EditorMock {
    /**
     * Returns JavaScript object syntax rather than strict JSON, with single quotes, bare keys and
     * a trailing comma; id and color go in as given, so ("a1", "#fff") targets element 'a1' with
     * backgroundColor '#fff'.
     */
    fun changeBackground(id: String, color: String): String {
        return """
        {
            type: '@gr/editor/message/changeElementProperty',
            element: '$id',
            properties: {
                backgroundColor: '$color',
            }
        }
    """
    }

    /**
     * A getter, so each read builds the string again; it holds a Text section with line spacing,
     * background color, padding and hide-on-mobile controls, plus an empty Example section.
     */
    val uiJson: String
        get() = """{
  "elements": [
    {
      "type": "section",
      "label": "Text",
      "properties": {
        "children": [
          {
            "type": "lineSpacing",
            "label": "Line spacing",
            "properties": {
              "orientation": "horizontal",
              "modelPropertyName": "lineHeight"
            }
          },
          {
            "type": "divider"
          },
          {
            "type": "colorPicker",
            "label": "Background color",
            "properties": {
              "orientation": "horizontal",
              "modelPropertyName": "backgroundColor"
            }
          },
          {
            "type": "divider"
          },
          {
            "type": "padding",
            "label": "Padding",
            "properties": {
              "orientation": "vertical"
            }
          },
          {
            "type": "hideOnMobile"
          }
        ]
      }
    }, 
    {
      "type": "section",
      "label": "Example",
      "properties": {
        "children": []
      }
    }
  ]
}"""
}
