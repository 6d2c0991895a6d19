/*
 * Page side of the app's JavaScript bridge (window.chinaApp, added by the app: nativeOpenImage(json),
 * nativeOpenCamera(), nativeShowColumn(json), nativeCallVideo(json, callbackName) and
 * nativeShare(json, callbackName); see the app's JsUtIl).
 * The app calls these global functions on the page; each one triggers a jQuery event on document
 * so page scripts can react:
 *   setUserInfo(info)      the logged-in user (JSON string or object, null when logged out),
 *                          sent after every page load             -> "appuserinfo" [info]
 *   navUpdate()            follow/subscribe state changed in the app's title bar -> "appnavupdate"
 *   addImage(base64, url)  an image the user took for the page was uploaded  -> "appaddimage" [base64, url]
 */
(function (window, $) {
    window.appUserInfo = null;

    window.setUserInfo = function (info) {
        if (typeof info === 'string') {
            try {
                info = info ? JSON.parse(info) : null;
            } catch (e) {
                info = null;
            }
        }
        window.appUserInfo = info || null;
        $(document).trigger('appuserinfo', [window.appUserInfo]);
    };

    window.navUpdate = function () {
        $(document).trigger('appnavupdate');
    };

    window.addImage = function (base64, url) {
        $(document).trigger('appaddimage', [base64, url]);
    };
})(window, jQuery);
