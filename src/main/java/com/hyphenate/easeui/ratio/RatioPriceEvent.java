package com.hyphenate.easeui.ratio;

/**
 * Sent after the messages go out. RatioPriceFragment closes its page when it receives this.
 */
public class RatioPriceEvent {
    // 发送比价的item  发送事件  展示页销毁
}
