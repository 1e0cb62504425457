// Stand-in for ZBar's net.sourceforge.zbar.ImageScanner. The decoding is handed to ZXing core's
// MultiFormatReader: the frame's greyscale plane is read as it is and, when the Y density is on
// (ZBar scans columns as well as rows), turned a quarter so barcodes standing upright are found too.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private final MultiFormatReader reader = new MultiFormatReader();
    private int xDensity = 1;
    private int yDensity = 1;
    private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

    public ImageScanner() {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /**
     * Only the two densities are kept, and only as on/off switches; the symbology and other
     * settings such as ENABLE are ignored, whereas ZBar takes a density as the spacing between
     * scan lines and can switch symbologies off.
     */
    public void setConfig(int symbology, int config, int value) {
        if (config == Config.X_DENSITY) {
            xDensity = value;
        } else if (config == Config.Y_DENSITY) {
            yDensity = value;
        }
    }

    public int scanImage(Image image) {
        String format = image.getFormat();
        if (!"Y800".equals(format) && !"GREY".equals(format) && !"NV21".equals(format)) {
            throw new UnsupportedOperationException("unsupported image format " + format);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] grey = image.getData();
        List<Symbol> found = new ArrayList<Symbol>();
        Result result = null;
        if (xDensity > 0) {
            result = decode(new PlanarYUVLuminanceSource(grey, width, height, 0, 0, width, height, false));
        }
        if (result == null && yDensity > 0) {
            byte[] turned = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    turned[x * height + (height - 1 - y)] = grey[y * width + x];
                }
            }
            result = decode(new PlanarYUVLuminanceSource(turned, height, width, 0, 0, height, width, false));
        }
        // At most one symbol is reported per image, where ZBar reports every barcode it finds.
        if (result != null) {
            found.add(new Symbol(result.getText()));
        }
        results = new SymbolSet(found);
        return found.size();
    }

    public SymbolSet getResults() {
        return results;
    }

    private Result decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
