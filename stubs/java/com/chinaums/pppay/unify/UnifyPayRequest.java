// Stand-in for the pay SDK's request (the pay SDK is not served): the channel and the order data.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
