/*
 * Holds the fields of an AVC decoder configuration record and converts them to and from bytes. The
 * ByteBuffer constructor parses a record from the buffer's current position, write serializes the
 * fields back in the same order, and size returns the byte count write produces so a caller can
 * allocate the buffer first. The trailing extension block (chroma format, bit depths, SPS
 * extensions) is read and written only when hasExts is true and the profile is 100, 110, 122 or
 * 144. Reserved bit groups are kept in fields so parsed values are written back unchanged.
 */
package codec.avc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import iso.BaseMessageProvider;
import iso.Scheduler;

/**
 * AVCDecoderConfigurationRecord
 * <pre>
 * aligned(8) class AVCDecoderConfigurationRecord {
 *     unsigned int(8) configurationVersion = 1;
 *     unsigned int(8) AVCProfileIndication;
 *     unsigned int(8) profile_compatibility;
 *     unsigned int(8) AVCLevelIndication;
 *     bit(6) reserved = &#39;111111&#39;b;
 *     unsigned int(2) lengthSizeMinusOne;
 *     bit(3) reserved = &#39;111&#39;b;
 *     unsigned int(5) numOfSequenceParameterSets;
 *     for (i=0; i&lt; numOfSequenceParameterSets; i++) {
 *         unsigned int(16) sequenceParameterSetLength ;
 *         bit(8*sequenceParameterSetLength) sequenceParameterSetNALUnit;
 *     }
 *     unsigned int(8) numOfPictureParameterSets;
 *     for (i=0; i&lt; numOfPictureParameterSets; i++) {
 *         unsigned int(16) pictureParameterSetLength;
 *         bit(8*pictureParameterSetLength) pictureParameterSetNALUnit;
 *     }
 *     if( profile_idc == 100 || profile_idc == 110 ||
 *         profile_idc == 122 || profile_idc == 144 )
 *     {
 *         bit(6) reserved = &#39;111111&#39;b;
 *         unsigned int(2) chroma_format;
 *         bit(5) reserved = &#39;11111&#39;b;
 *         unsigned int(3) bit_depth_luma_minus8;
 *         bit(5) reserved = &#39;11111&#39;b;
 *         unsigned int(3) bit_depth_chroma_minus8;
 *         unsigned int(8) numOfSequenceParameterSetExt;
 *         for (i=0; i&lt; numOfSequenceParameterSetExt; i++) {
 *             unsigned int(16) sequenceParameterSetExtLength;
 *             bit(8*sequenceParameterSetExtLength) sequenceParameterSetExtNALUnit;
 *         }
 *     }
 * }
 * </pre>
 */
public class AvcConfigRecord {


    public int configurationVersion;
    public int avcProfileIndication;
    public int profileCompatibility;
    public int avcLevelIndication;
    public int lengthSizeMinusOne;
    /**
     * Defaults to true, so a record built field by field writes the extension block for the listed
     * profiles; parsing sets it false when fewer than four bytes follow the picture parameter
     * sets.
     */
    public boolean hasExts = true;

    /**
     * These defaults apply to records built for writing; parsing without extensions replaces all
     * three with -1.
     */
    public int chromaFormat = 1;
    public int bitDepthLumaMinus8 = 0;
    public int bitDepthChromaMinus8 = 0;
    /**
     * Each entry is one NAL unit without its length prefix; write adds a 16-bit length, so an
     * entry must be at most 65535 bytes.
     */
    public List<byte[]> sequenceParameterSets = new ArrayList<>();
    public List<byte[]> pictureParameterSets = new ArrayList<>();
    public List<byte[]> sequenceParameterSetExts = new ArrayList<>();

    /**
     * Written back verbatim rather than forced to ones, so a parsed record round-trips byte for
     * byte.
     */
    public int lengthSizeMinusOnePaddingBits = 63; // '111111' as binary
    public int sequenceParameterSetsPaddingBits = 7; // '111' as binary
    public int chromaFormatPaddingBits = 63; // '111111' as binary
    public int bitDepthLumaMinus8PaddingBits = 31; // '11111' as binary
    public int bitDepthChromaMinus8PaddingBits = 31; // '11111' as binary

    public AvcConfigRecord() {
    }

    public void write(ByteBuffer buffer) {

        Scheduler.writeUInt8(buffer, configurationVersion);
        Scheduler.writeUInt8(buffer, avcProfileIndication);
        Scheduler.writeUInt8(buffer, profileCompatibility);
        Scheduler.writeUInt8(buffer, avcLevelIndication);
        bits.BitWriterBuffer lengthBitWriter = new bits.BitWriterBuffer(buffer);
        // The 6 reserved bits plus the 2-bit length field make one byte, and the next 3 plus 5
        // bits make another, so the buffer is byte-aligned again before the parameter sets.
        lengthBitWriter.writeBits(lengthSizeMinusOnePaddingBits, 6);
        lengthBitWriter.writeBits(lengthSizeMinusOne, 2);
        lengthBitWriter.writeBits(sequenceParameterSetsPaddingBits, 3);

        // The SPS count has 5 bits, so at most 31 sets fit; the PPS count below is one byte, at
        // most 255.
        lengthBitWriter.writeBits(sequenceParameterSets.size(), 5);
        for (byte[] pareameterSet : sequenceParameterSets) {
            Scheduler.writeUInt16(buffer, pareameterSet.length);
            buffer.put(pareameterSet);
        }
        Scheduler.writeUInt8(buffer, pictureParameterSets.size());
        for (byte[] pareameterSet : pictureParameterSets) {
            Scheduler.writeUInt16(buffer, pareameterSet.length);
            buffer.put(pareameterSet);
        }
        // Must match the condition in size and in the parsing constructor, or size disagrees with
        // the bytes written.
        if (hasExts &&
                (avcProfileIndication == 100 || avcProfileIndication == 110 ||
                        avcProfileIndication == 122 || avcProfileIndication == 144)) {
            bits.BitWriterBuffer extLengthBitWriter = new bits.BitWriterBuffer(buffer);

            extLengthBitWriter.writeBits(chromaFormatPaddingBits, 6);
            extLengthBitWriter.writeBits(chromaFormat, 2);
            extLengthBitWriter.writeBits(bitDepthLumaMinus8PaddingBits, 5);
            extLengthBitWriter.writeBits(bitDepthLumaMinus8, 3);
            extLengthBitWriter.writeBits(bitDepthChromaMinus8PaddingBits, 5);
            extLengthBitWriter.writeBits(bitDepthChromaMinus8, 3);

            Scheduler.writeUInt8(buffer, sequenceParameterSetExts.size());
            for (byte[] sequenceParameterSetExt : sequenceParameterSetExts) {
                Scheduler.writeUInt16(buffer, sequenceParameterSetExt.length);
                buffer.put(sequenceParameterSetExt);
            }
        }
    }


    public long size() {
        // Six fixed bytes: version, profile, compatibility, level, the reserved/length byte and
        // the reserved/SPS-count byte. Example: profile 66 with one 10-byte SPS and one 4-byte PPS
        // gives 6 + 12 + 1 + 6 = 25 bytes.
        long ps_size = 6;

        for (byte[] sequenceParameterSet : sequenceParameterSets) {
            ps_size += 2 + sequenceParameterSet.length;
        }
        // One byte for the PPS count.
        ps_size += 1;

        for (byte[] pictureParameterSet : pictureParameterSets) {
            ps_size += 2 + pictureParameterSet.length;
        }

        if (hasExts && (avcProfileIndication == 100 || avcProfileIndication == 110 ||
                avcProfileIndication == 122 || avcProfileIndication == 144)) {
            // Three bit-packed bytes for chroma format and the two bit depths, plus one byte for
            // the extension count; the same record at profile 100 with no extensions measures 25 +
            // 4 = 29.
            ps_size += 4;
            for (byte[] sequenceParameterSetExt : sequenceParameterSetExts) {
                ps_size += 2 + sequenceParameterSetExt.length;
            }
        }

        return ps_size;
    }

    @Override
    public String toString() {
        // Prints the scalar fields and reserved bits but not the parameter-set bytes.
        return "AvcDecoderConfigurationRecord{" +
                "configurationVersion=" + configurationVersion +
                ", avcProfileIndication=" + avcProfileIndication +
                ", profileCompatibility=" + profileCompatibility +
                ", avcLevelIndication=" + avcLevelIndication +
                ", lengthSizeMinusOne=" + lengthSizeMinusOne +
                ", hasExts=" + hasExts +
                ", chromaFormat=" + chromaFormat +
                ", bitDepthLumaMinus8=" + bitDepthLumaMinus8 +
                ", bitDepthChromaMinus8=" + bitDepthChromaMinus8 +

                ", lengthSizeMinusOnePaddingBits=" + lengthSizeMinusOnePaddingBits +
                ", numberOfSequenceParameterSetsPaddingBits=" + sequenceParameterSetsPaddingBits +
                ", chromaFormatPaddingBits=" + chromaFormatPaddingBits +
                ", bitDepthLumaMinus8PaddingBits=" + bitDepthLumaMinus8PaddingBits +
                ", bitDepthChromaMinus8PaddingBits=" + bitDepthChromaMinus8PaddingBits +
                '}';
    }





    /**
     * Reads from the buffer's current position and advances it; content.get throws
     * BufferUnderflowException if a declared length exceeds the remaining bytes.
     */
    public AvcConfigRecord(ByteBuffer content) {
        configurationVersion = BaseMessageProvider.readUInt8(content);
        avcProfileIndication = BaseMessageProvider.readUInt8(content);
        profileCompatibility = BaseMessageProvider.readUInt8(content);
        avcLevelIndication = BaseMessageProvider.readUInt8(content);


        bits.BitReaderBuffer bitReaderBuffer = new bits.BitReaderBuffer(content);
        lengthSizeMinusOnePaddingBits = bitReaderBuffer.readBits(6);
        lengthSizeMinusOne = bitReaderBuffer.readBits(2);

        sequenceParameterSetsPaddingBits = bitReaderBuffer.readBits(3);
        int _numOfSequenceParameterSets = bitReaderBuffer.readBits(5);
        for (int i = 0; i < _numOfSequenceParameterSets; i++) {
            byte[] sequenceParameterSetNALUnit = new byte[BaseMessageProvider.readUInt16(content)];
            content.get(sequenceParameterSetNALUnit);
            sequenceParameterSets.add(sequenceParameterSetNALUnit);
        }
        long _numOfPictureParameterSets = BaseMessageProvider.readUInt8(content);
        for (int i = 0; i < _numOfPictureParameterSets; i++) {
            byte[] pictureParameterSetNALUnit = new byte[BaseMessageProvider.readUInt16(content)];
            content.get(pictureParameterSetNALUnit);
            pictureParameterSets.add(pictureParameterSetNALUnit);
        }
        // Fewer than four remaining bytes cannot hold the three bit-packed bytes and the count, so
        // the extension block is treated as absent.
        if (content.remaining() < 4) {
            hasExts = false;
        }

        if (hasExts &&
                (avcProfileIndication == 100 || avcProfileIndication == 110 ||
                        avcProfileIndication == 122 || avcProfileIndication == 144)) {

            bits.BitReaderBuffer bitReaderBuffer2 = new bits.BitReaderBuffer(content);
            this.chromaFormatPaddingBits = bitReaderBuffer2.readBits(6);
            this.chromaFormat = bitReaderBuffer2.readBits(2);
            this.bitDepthLumaMinus8PaddingBits = bitReaderBuffer2.readBits(5);
            this.bitDepthLumaMinus8 = bitReaderBuffer2.readBits(3);
            this.bitDepthChromaMinus8PaddingBits = bitReaderBuffer2.readBits(5);
            this.bitDepthChromaMinus8 = bitReaderBuffer2.readBits(3);

            long _numOfSequenceParameterSetExt = BaseMessageProvider.readUInt8(content);
            for (int i = 0; i < _numOfSequenceParameterSetExt; i++) {
                byte[] sequenceParameterSetExtNALUnit = new byte[BaseMessageProvider.readUInt16(content)];
                content.get(sequenceParameterSetExtNALUnit);
                sequenceParameterSetExts.add(sequenceParameterSetExtNALUnit);
            }
        } else {
            // -1 marks the extension values as absent, distinct from any value the 2- and 3-bit
            // fields can hold.
            this.chromaFormat = -1;
            this.bitDepthLumaMinus8 = -1;
            this.bitDepthChromaMinus8 = -1;
        }
    }
}
