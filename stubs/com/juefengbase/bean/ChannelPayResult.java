package com.juefengbase.bean;

/** Stand-in for the aggregator's pay result (the plug-in sends it empty). */
public class ChannelPayResult {
}
