/*
 * Picks a parser by the reply's command type and returns its bean, or null for an unlisted type.
 * The readers differ in cleanup: the channel check, channel and update check parsers close the
 * stream, the others leave it open. Whether the caller must close it therefore depends on the
 * type.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net.parser;

import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.BaseBean;

import java.io.DataInputStream;

/**
 * 解析工厂类。
 *
 * @see BaseParser
 */
public class ParserFactory {

    public static BaseBean parse(DataInputStream stream, int type) {
        BaseBean bean = null;
        switch (type) {
            // Type 2 uses ListParser with listType left at 0, so none of the extra header fields
            // of types 3, 4 or 8 are read.
            case 2:
                bean = new ListParser().parse(stream);
                break;
            case 3: {
                ListParser parser = new ListParser();
                parser.listType = 3;
                bean = parser.parse(stream);
                break;
            }
            case 4:
            case 8: {
                ListParser parser = new ListParser();
                parser.listType = type;
                bean = parser.parse(stream);
                break;
            }
            case 5:
                bean = new DetailParser().parse(stream);
                break;
            case 6:
                bean = new ImagesParser().parse(stream);
                break;
            case 7:
                bean = new ChannelParser().parse(stream);
                break;
            case 12:
                bean = new ChannelCheckParser().parse(stream);
            	break;
            case 13:
            	bean = new UpdateCheckParser().parse(stream);
            	break;
            case 15:
            	bean = new AppsParser().parse(stream);
            	break;
        	default:
                break;
        }
        return bean;
    }	
}
