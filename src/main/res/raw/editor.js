// Script injected into the editor page by EditorWebView. The editor page itself is not part of
// this project; this placeholder only marks that the script ran.
window.mobileEditorReady = true;
