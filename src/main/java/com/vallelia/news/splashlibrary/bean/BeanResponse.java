package com.vallelia.news.splashlibrary.bean;

import com.vallelia.switchmodel.bean.SMBeanResponse;

/**
 * The splash server's answer, in the switch model's form: a status code, error text and the list
 * of ads.
 */
public class BeanResponse extends SMBeanResponse {
}
