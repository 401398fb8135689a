package com.my.getuilibrary

import com.igexin.sdk.PushService

/**
 *  <pre>
 *      desc   :个推 ---- 自定义 service，继承自 com.igexin.sdk.PushService
 *  </pre>
 */
class GeTuiService : PushService() {
}
