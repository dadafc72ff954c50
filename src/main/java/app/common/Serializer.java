package app.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class Serializer {

    /**
     * @param object 序列化的对象
     * @return 返回字节数组
     * 对象序列化方法：
     */
    public static byte[] serialize(Object object) {
        // object must be Serializable. On IOException the trace is printed and null is returned.
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return baos.toByteArray();
    }
}
