/*
 * Main methods of the article page (HtmlJsonUtil template):
 *  - changeFontSize(level): the app's text size 0..3 (small, medium, large, extra large);
 *  - images carrying data-original load lazily (jquery.lazyload);
 *  - tapping an image asks the app to open the image viewer with every image of the page and the
 *    index of the tapped one: window.chinaApp.nativeOpenImage('{"index":i,"images":[url, ...]}').
 */
(function (window, $) {
    var FONT_CLASSES = 'font-0 font-1 font-2 font-3';

    window.changeFontSize = function (level) {
        level = parseInt(level, 10);
        if (isNaN(level) || level < 0 || level > 3) {
            level = 1;
        }
        $('html').removeClass(FONT_CLASSES).addClass('font-' + level);
    };

    function imageUrl(img) {
        return $(img).attr('data-original') || img.src;
    }

    $(function () {
        if (!$('html').is('.font-0, .font-1, .font-2, .font-3')) {
            $('html').addClass('font-1');
        }

        $('img[data-original]').lazyload({ threshold: 200 });

        $('body').on('click', 'img', function () {
            var app = window.chinaApp;
            if (!app || typeof app.nativeOpenImage !== 'function') {
                return;
            }
            var images = $('body img');
            var urls = $.map(images, imageUrl);
            app.nativeOpenImage(JSON.stringify({ index: images.index(this), images: urls }));
        });
    });
})(window, jQuery);
