package com.tortemex.movie3.model;

/**
 * A talk package of /service/getTonghuaList. ActMoreTalkBuy declares fields of this type but keeps
 * its rows as HashMaps (keys id, name, type, price), so no member is used.
 */
public class TalkBuyDetail {
}
