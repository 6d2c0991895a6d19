package cn.mitano.newsdigest.ui.constant;

/**
 * Codes describing audio player states; they are compared as plain ints, so each value must stay
 * unique.
 */
public interface AudioConstant {
    int AUDIO_REPREPARE = 0;//重新加载音频源
    int AUDIO_PLAY = 1;//开始播放
    int AUDIO_PAUSE = 2;//暂停
    int AUDIO_STOP = 3;//停止播放
    int AUDIO_FINISH = 4;//播放完毕
    int AUDIO_REFRESH = 5;
    int AUDIO_PREPARE_START = 6;
    int AUDIO_CLOSE_LOADING = 7;//关闭loading
    int AUDIO_TIME = 8;//中间播放进度显示
}
