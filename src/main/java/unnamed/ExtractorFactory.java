package unnamed;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;

public final class ExtractorFactory implements ExtractorsFactory {
    public final int type;

    public ExtractorFactory(int type) {
        this.type = type;
    }

    @Override
    public final Extractor[] createExtractors() {
        Object array;
        switch (type) {
            case 0:
                array = Ac3Extractor.a();
                break;

            case 1:
                array = Ac4Extractor.a();
                break;

            case 2:
                array = AdtsExtractor.a();
                break;

            case 3:
                array = AmrExtractor.a();
                break;

            case 4:
                // This case calls the factory interface itself, not an extractor class.
                array = ExtractorsFactory.a();
                break;

            case 5:
                array = FlacExtractor.a();
                break;

            case 6:
                array = FlvExtractor.a();
                break;

            case 7:
                array = FragmentedMp4Extractor.a();
                break;

            case 8:
                array = MatroskaExtractor.a();
                break;

            case 9:
                array = Mp3Extractor.a();
                break;

            case 10:
                // This case calls b() while every other case calls a().
                array = Mp4Extractor.b();
                break;

            case 11:
                array = OggExtractor.a();
                break;

            case 12:
                array = PsExtractor.a();
                break;

            case 13:
                array = TsExtractor.a();
                break;

            default:
                array = WavExtractor.a();
                break;
        }
        // Each call above must return an Extractor[], or this cast throws ClassCastException.
        return (Extractor[]) array;
    }

}
