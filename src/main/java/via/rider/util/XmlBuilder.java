/*
 * Builds an XML string with Android's XmlSerializer writing into a StringWriter. Tags are written
 * by chained startTag, writeTag and endTag calls, which the caller must balance. toString flushes
 * and returns the text so far. No document start or end is written.
 */
package via.rider.util;

import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class XmlBuilder {
    private XmlSerializer serializer = Xml.newSerializer();
    private StringWriter writer = new StringWriter();
    private String rootTag;

    public XmlBuilder(@Nullable String rootTag) throws IOException {
        serializer.setOutput(writer);
        // The rootTag value is passed as the namespace of every tag; a null or empty value becomes
        // "".
        this.rootTag = TextUtils.isEmpty(rootTag) ? "" : rootTag;

    }

    public XmlBuilder writeTag(@NonNull String name, @Nullable Object value) throws IOException {
        // A null value writes nothing at all, not even an empty element.
        if (value == null)
            return this;
        startTag(name);
        serializer.text(value.toString());
        endTag(name);
        return this;
    }

    public XmlBuilder startTag(@NonNull String name) throws IOException {
        serializer.startTag(rootTag, name);
        return this;
    }

    @Override
    @NonNull
    public String toString() {
        // A flush failure is printed, and whatever text has been written is still returned.
        try {
            serializer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    public XmlBuilder endTag(@NonNull String name) throws IOException {
        serializer.endTag(rootTag, name);
        return this;
    }

}
