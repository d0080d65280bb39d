/*
 * Names Unicode code points for Bengali digits, standalone vowels, dependent vowel signs,
 * consonants, signs and punctuation, so other code can compare or emit characters by name instead
 * of raw hex. The fields are final instance ints, not static ones, so reading a field needs a
 * BanglaChars object. The class holds no other state or behaviour.
 */
package com.norvoza.inputmethod.latin;

public final class BanglaChars {

    /**
     * The ten digits take consecutive code points from 0x09E6 to 0x09EF, so a digit's value is its
     * code minus N_0; for example, N_7 - N_0 = 0x09ED - 0x09E6 = 7.
     */
    public final int N_0 = 0x09E6;
    public final int N_1 = 0x09E7;
    public final int N_2 = 0x09E8;
    public final int N_3 = 0x09E9;
    public final int N_4 = 0x09EA;
    public final int N_5 = 0x09EB;
    public final int N_6 = 0x09EC;
    public final int N_7 = 0x09ED;
    public final int N_8 = 0x09EE;
    public final int N_9 = 0x09EF;
    public final int A = 0x0985;
    public final int AA = 0x0986;
    /**
     * Fields ending in kar are dependent vowel signs that attach to a preceding consonant, while
     * the names without it are the standalone vowel letters.
     */
    public final int AAkar = 0x09BE;
    public final int I = 0x0987;
    public final int II = 0x0988;
    public final int IIkar = 0x09C0;
    public final int Ikar = 0x09BF;
    public final int U = 0x0989;
    public final int Ukar = 0x09C1;
    public final int UU = 0x098A;
    public final int UUkar = 0x09C2;
    public final int RRI = 0x098B;
    public final int RRIkar = 0x09C3;
    public final int E = 0x098F;
    public final int Ekar = 0x09C7;
    public final int O = 0x0993;
    public final int OI = 0x0990;
    public final int OIkar = 0x09C8;
    public final int Okar = 0x09CB;
    public final int OU = 0x0994;
    public final int OUkar = 0x09CC;
    public final int Anushar = 0x0982;
    public final int B = 0x09AC;
    public final int Bh = 0x09AD;
    public final int Bisharga = 0x0983;
    public final int C = 0x099A;
    public final int CH = 0x099B;
    public final int Chandra = 0x0981;
    public final int D = 0x09A6;
    public final int Dd = 0x09A1;
    public final int Ddh = 0x09A2;
    public final int Dh = 0x09A7;
    public final int G = 0x0997;
    public final int GH = 0x0998;
    public final int H = 0x09B9;
    public final int J = 0x099C;
    public final int JH = 0x099D;
    public final int K = 0x0995;
    public final int KH = 0x0996;
    public final int L = 0x09B2;
    public final int M = 0x09AE;
    public final int N = 0x09A8;
    public final int NGA = 0x0999;
    public final int Nn = 0x09A3;
    public final int NYA = 0x099E;
    public final int P = 0x09AA;
    public final int Ph = 0x09AB;
    public final int R = 0x09B0;
    public final int Rr = 0x09DC;
    public final int Rrh = 0x09DD;
    public final int S = 0x09B8;
    public final int Sh = 0x09B6;
    public final int Ss = 0x09B7;
    public final int T = 0x09A4;
    public final int Th = 0x09A5;
    public final int Tt = 0x099F;
    public final int Tth = 0x09A0;
    public final int Y = 0x09DF;
    public final int Z = 0x09AF;
    public final int AssamRa = 0x09F0;
    public final int AssamVa = 0x09F1;
    public final int Khandatta = 0x09CE;
    /**
     * Dari, ZWJ and ZWNJ lie outside the Bengali block 0x0980 to 0x09FF, so
     * BanglaShiftedChar.isBanglaChar returns false for them.
     */
    public final int Dari = 0x0964;
    public final int Hasanta = 0x09CD;
    public final int Taka = 0x09F3;
    public final int ZWJ = 0x200D;
    public final int ZWNJ = 0x200C;
    public final int Nukta = 0x09BC;

}
