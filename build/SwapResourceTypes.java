import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Build step: aapt always gives type id 0x01 to attr, but R.java has anim at 0x01 and attr at
 * 0x03. The resources pin anim at 0x03; this exchanges type ids 0x01 and 0x03 (and their names in
 * the type string pool) in the packaged resources.arsc, so the table matches R.java.
 * Usage: java build/SwapResourceTypes.java target/app.ap_
 */
public class SwapResourceTypes {
    public static void main(String[] args) throws Exception {
        File apk = new File(args[0]);
        File out = new File(args[0] + ".tmp");
        try (ZipFile zip = new ZipFile(apk); ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(out))) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                byte[] data = zip.getInputStream(entry).readAllBytes();
                if ("resources.arsc".equals(entry.getName())) {
                    swap(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                }
                ZipEntry copy = new ZipEntry(entry.getName());
                copy.setMethod(entry.getMethod());
                if (entry.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                zos.putNextEntry(copy);
                zos.write(data);
                zos.closeEntry();
            }
        }
        Files.move(out.toPath(), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    static void swap(ByteBuffer b) {
        int pos = b.getShort(2) & 0xffff; // past the table header
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff;
            int size = b.getInt(pos + 4);
            if (type == 0x0200) {
                swapPackage(b, pos, size);
            }
            pos += size;
        }
    }

    static void swapPackage(ByteBuffer b, int pkg, int pkgSize) {
        // Type names: string i of the type pool names type i + 1; exchange the offsets of 0 and 2.
        int pool = pkg + b.getInt(pkg + 268);
        int offsets = pool + (b.getShort(pool + 2) & 0xffff);
        int first = b.getInt(offsets);
        b.putInt(offsets, b.getInt(offsets + 8));
        b.putInt(offsets + 8, first);
        int pos = pkg + (b.getShort(pkg + 2) & 0xffff);
        while (pos < pkg + pkgSize) {
            int type = b.getShort(pos) & 0xffff;
            if (type == 0x0201 || type == 0x0202) {
                int id = b.get(pos + 8);
                if (id == 1 || id == 3) {
                    b.put(pos + 8, (byte) (4 - id));
                }
            }
            pos += b.getInt(pos + 4);
        }
    }
}
