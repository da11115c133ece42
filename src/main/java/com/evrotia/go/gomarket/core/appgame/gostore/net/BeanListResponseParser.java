/*
 * Turns an HTTP entity body into a list of beans. The body holds a 4-byte count followed by that
 * many records, and each record is a 4-byte function id plus bean data read by ParserFactory for
 * that id. readBeans returns null on a read failure, which parse reports as an IOException. The
 * list is otherwise wrapped in a BasicResponse with type 2.
 */
package com.evrotia.go.gomarket.core.appgame.gostore.net;

import com.sytadex.utils.net.parser.HttpResponseParser;
import com.sytadex.utils.net.request.NetRequest;
import com.sytadex.utils.net.response.BasicResponse;
import com.sytadex.utils.net.response.NetResponse;
import com.evrotia.go.gomarket.core.appgame.gostore.net.parser.ParserFactory;
import com.evrotia.go.gomarket.core.appgame.gostore.net.databean.BaseBean;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class BeanListResponseParser extends HttpResponseParser {
    @Override
    public NetResponse parse (
            NetRequest request, HttpResponse response) throws IllegalStateException, IOException {
        final HttpEntity getCate = response.getEntity();
        final InputStream content = getCate.getContent();
        // Reading consumes the entity stream, and readBeans closes it on every path.
        final ArrayList beans = readBeans(content);
        if (beans == null) {
            throw new IOException("Bean list body could not be read completely");
        }

        return new BasicResponse(2, beans);
    }

    private ArrayList readBeans (InputStream in) {
        DataInputStream ins = new DataInputStream(in);
        int size = 0;
        try {
            // If the count cannot be read, null comes back so the caller reports an error.
            size = ins.readInt();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                ins.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            return null;
        }

        // A count of zero or a negative count skips the loop and returns an empty list.
        ArrayList beans = new ArrayList();

        try {
            for (int i = 0; i < size; i++) {
                try {
                    int funId = ins.readInt();
                    BaseBean bean = ParserFactory.parse(ins, funId);
                    // A record the factory returns null for is left out, so the list can be
                    // shorter than the count.
                    if (bean == null) {
                        continue;
                    }
                    // The id read before the bean is stored on it, because ParserFactory receives
                    // the id only as a selector.
                    bean.mFunId = funId;
                    beans.add(bean);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any read error ends parsing, and null is returned so the caller reports an error.
                    return null;
                }
            }
        } finally {
            if (ins != null) {
                try {
                    // This runs on both the normal return and the early null return, and it also
                    // closes the entity stream underneath.
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return beans;
    }
}
