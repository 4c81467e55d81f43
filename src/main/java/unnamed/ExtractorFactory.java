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
    /**
     * Any value outside 0 to 13, negatives included, selects WAV, so an unknown type is not
     * rejected.
     */
    public final int type;

    public ExtractorFactory(int type) {
        this.type = type;
    }

    @Override
    public final Extractor[] createExtractors() {
        Object array;
        // For example, new ExtractorFactory(9) yields the MP3 factory's extractors.
        switch (type) {
            case 0:
                array = Ac3Extractor.FACTORY.createExtractors();
                break;

            case 1:
                array = Ac4Extractor.FACTORY.createExtractors();
                break;

            case 2:
                array = AdtsExtractor.FACTORY.createExtractors();
                break;

            case 3:
                array = AmrExtractor.FACTORY.createExtractors();
                break;

            case 4:
                // Type 4 uses ExtractorsFactory.EMPTY, which supplies no extractors, so no format
                // can be recognized.
                array = ExtractorsFactory.EMPTY.createExtractors();
                break;

            case 5:
                array = FlacExtractor.FACTORY.createExtractors();
                break;

            case 6:
                array = FlvExtractor.FACTORY.createExtractors();
                break;

            case 7:
                array = FragmentedMp4Extractor.FACTORY.createExtractors();
                break;

            case 8:
                array = MatroskaExtractor.FACTORY.createExtractors();
                break;

            case 9:
                array = Mp3Extractor.FACTORY.createExtractors();
                break;

            case 10:
                array = Mp4Extractor.FACTORY.createExtractors();
                break;

            case 11:
                array = OggExtractor.FACTORY.createExtractors();
                break;

            case 12:
                array = PsExtractor.FACTORY.createExtractors();
                break;

            case 13:
                array = TsExtractor.FACTORY.createExtractors();
                break;

            default:
                array = WavExtractor.FACTORY.createExtractors();
                break;
        }
        // The result is held as an Object inside the switch and cast back here, and every branch
        // yields an Extractor array, so the cast holds.
        return (Extractor[]) array;
    }

}
