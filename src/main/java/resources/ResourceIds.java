/*
 * Defines a table of integer values with no behaviour of its own: a long run of int constants
 * followed by int arrays that one static block fills. The int fields are constant variables, so
 * javac copies their values into every class that reads them, and reading one does not initialize
 * this class. The first read of an array field does initialize it, and the static block then
 * builds every array at once. The class has no methods, and every field is public static final, so
 * callers use it only through the class name and read the same array instances.
 */
package resources;

/**
 * Styleable attribute arrays and the indices of single attributes within them.
 */
public final class ResourceIds {
    /**
     * Editing any of these int values takes effect in other classes only after they are
     * recompiled, because javac writes the number straight into their bytecode rather than reading
     * this field at run time.
     */
    public static final int A0 = 22;
    public static final int A2 = 2;
    /**
     * A3 holds 0, as do B1, E3, I, M4, l, v and many others. Two constants with equal values
     * cannot both label cases in one switch statement; the compiler rejects the duplicate label.
     */
    public static final int A3 = 0;
    public static final int A4 = 2;
    public static final int A5 = 6;
    /**
     * A6 through E6 hold 60 to 64, so, used as positions, they fit only an array with more than 60
     * entries. Most arrays built below are far shorter, and indexing one of them with these values
     * would throw ArrayIndexOutOfBoundsException.
     */
    public static final int A6 = 60;
    public static final int B0 = 23;
    public static final int B1 = 0;
    public static final int B2 = 3;
    public static final int B3 = 1;
    public static final int B4 = 3;
    public static final int B5 = 7;
    public static final int B6 = 61;
    public static final int C0 = 24;
    public static final int C1 = 1;
    public static final int C2 = 4;
    public static final int C4 = 4;
    public static final int C5 = 8;
    public static final int C6 = 62;
    public static final int D0 = 25;
    public static final int D1 = 2;
    public static final int D2 = 5;
    public static final int D4 = 5;
    public static final int D5 = 9;
    public static final int D6 = 63;
    public static final int E0 = 26;
    public static final int E1 = 3;
    public static final int E2 = 6;
    public static final int E3 = 0;
    public static final int E4 = 6;
    public static final int E5 = 10;
    public static final int E6 = 64;
    public static final int F0 = 27;
    public static final int F1 = 4;
    public static final int F2 = 7;
    public static final int F3 = 1;
    public static final int F4 = 7;
    public static final int F5 = 11;
    public static final int G0 = 28;
    public static final int G1 = 5;
    public static final int G2 = 8;
    public static final int G4 = 8;
    public static final int G5 = 12;
    /**
     * G6, H6 and I6 hold 0, 1 and 2, far below A6 through E6, so the digit in a name does not tell
     * what range its value falls in.
     */
    public static final int G6 = 0;
    public static final int H0 = 29;
    public static final int H1 = 6;
    public static final int H2 = 9;
    public static final int H3 = 0;
    public static final int H4 = 9;
    public static final int H5 = 13;
    public static final int H6 = 1;
    public static final int I = 0;
    public static final int I0 = 30;
    public static final int I1 = 7;
    public static final int I2 = 10;
    public static final int I3 = 1;
    public static final int I5 = 14;
    public static final int I6 = 2;
    public static final int J = 1;
    public static final int J0 = 31;
    public static final int J1 = 8;
    public static final int J2 = 11;
    public static final int J5 = 15;
    public static final int K = 2;
    public static final int K0 = 32;
    public static final int K1 = 9;
    public static final int K2 = 12;
    public static final int K3 = 0;
    public static final int K5 = 16;
    public static final int L = 3;
    public static final int L0 = 33;
    public static final int L1 = 10;
    public static final int L2 = 13;
    public static final int L3 = 1;
    public static final int L5 = 17;
    public static final int M = 4;
    public static final int M0 = 34;
    public static final int M1 = 11;
    public static final int M2 = 14;
    public static final int M3 = 2;
    /**
     * M4 is 0 while M5 is 18 and M0 is 34; names that share a letter carry unrelated values, so
     * each must be checked on its own.
     */
    public static final int M4 = 0;
    public static final int M5 = 18;
    public static final int N = 5;
    public static final int N0 = 35;
    public static final int N1 = 12;
    public static final int N2 = 15;
    public static final int N4 = 1;
    public static final int N5 = 19;
    public static final int O = 6;
    public static final int O0 = 36;
    public static final int O1 = 15;
    public static final int O2 = 16;
    public static final int O3 = 0;
    public static final int O4 = 2;
    public static final int O5 = 20;
    public static final int P = 7;
    public static final int P0 = 37;
    public static final int P1 = 16;
    public static final int P2 = 19;
    public static final int P3 = 1;
    public static final int P4 = 3;
    public static final int P5 = 21;
    public static final int Q = 8;
    public static final int Q0 = 39;
    public static final int Q2 = 20;
    public static final int Q3 = 2;
    public static final int Q4 = 4;
    public static final int Q5 = 22;
    public static final int R = 9;
    public static final int R0 = 40;
    public static final int R1 = 0;
    public static final int R4 = 5;
    public static final int R5 = 23;
    public static final int S = 10;
    public static final int S0 = 41;
    public static final int S2 = 0;
    public static final int S4 = 6;
    public static final int S5 = 24;
    public static final int T = 11;
    public static final int T1 = 0;
    public static final int T2 = 1;
    public static final int T3 = 0;
    public static final int T4 = 7;
    public static final int T5 = 25;
    public static final int U = 12;
    /**
     * U0 through Z0 take 0 to 5, the same values that e0 through j0 hold below, so the two runs
     * cannot be told apart by value alone.
     */
    public static final int U0 = 0;
    public static final int U1 = 1;
    public static final int U2 = 2;
    public static final int U3 = 1;
    public static final int U5 = 26;
    public static final int V = 13;
    public static final int V0 = 1;
    public static final int V3 = 2;
    public static final int V5 = 27;
    public static final int W = 14;
    public static final int W0 = 2;
    public static final int W2 = 1;
    public static final int W5 = 28;
    public static final int X = 15;
    public static final int X0 = 3;
    public static final int X2 = 2;
    public static final int X5 = 29;
    public static final int Y = 16;
    public static final int Y0 = 4;
    public static final int Y1 = 0;
    public static final int Y2 = 3;
    public static final int Y5 = 30;
    public static final int Z = 17;
    public static final int Z0 = 5;
    public static final int Z1 = 1;
    public static final int Z2 = 4;
    public static final int Z5 = 31;
    /**
     * The array fields are blank finals: each must be assigned exactly once in the static block,
     * or compilation fails. Only the reference is fixed; the elements stay writable, and since
     * every reader gets the same instance, a write through one reader is seen by all others.
     */
    public static final int[] a;
    public static final int[] a0;
    /**
     * a1 and a3 both hold 6, as do A5, E2, E4, H1, O, r, k0, k5, l3, w3 and S4.
     */
    public static final int a1 = 6;
    public static final int a2 = 2;
    public static final int a3 = 6;
    public static final int a6 = 32;
    public static final int[] b;
    public static final int[] b0;
    public static final int b3 = 7;
    public static final int b6 = 33;
    public static final int c0 = 3;
    public static final int c3 = 8;
    public static final int c6 = 34;
    public static final int[] d;
    public static final int[] d0;
    public static final int d1 = 0;
    public static final int d3 = 9;
    public static final int d6 = 35;
    /**
     * e0 through z0 form one run from 0 to 21, and A0 through O0 continue it from 22 to 36.
     */
    public static final int e0 = 0;
    public static final int e1 = 1;
    public static final int e5 = 0;
    public static final int e6 = 36;
    public static final int[] f;
    public static final int f0 = 1;
    public static final int f3 = 0;
    public static final int f5 = 1;
    public static final int f6 = 37;
    public static final int g0 = 2;
    public static final int g1 = 0;
    public static final int g3 = 1;
    public static final int g5 = 2;
    public static final int g6 = 38;
    public static final int h0 = 3;
    public static final int h1 = 1;
    public static final int h3 = 2;
    public static final int h5 = 3;
    public static final int h6 = 39;
    public static final int i0 = 4;
    public static final int i1 = 2;
    public static final int i3 = 3;
    public static final int i5 = 4;
    public static final int i6 = 40;
    public static final int j0 = 5;
    public static final int j3 = 4;
    public static final int j5 = 5;
    public static final int j6 = 41;
    public static final int k0 = 6;
    public static final int k3 = 5;
    public static final int k5 = 6;
    public static final int k6 = 42;
    public static final int l = 0;
    public static final int l0 = 7;
    public static final int l3 = 6;
    public static final int l5 = 7;
    public static final int l6 = 43;
    public static final int m = 1;
    public static final int m0 = 8;
    public static final int m3 = 7;
    public static final int m5 = 8;
    public static final int m6 = 44;
    public static final int n = 2;
    public static final int n0 = 9;
    public static final int n3 = 8;
    public static final int n5 = 9;
    public static final int n6 = 45;
    public static final int o = 3;
    public static final int o0 = 10;
    public static final int o3 = 9;
    public static final int o5 = 10;
    public static final int o6 = 46;
    public static final int p = 4;
    public static final int p0 = 11;
    public static final int p4 = 0;
    public static final int p5 = 12;
    public static final int p6 = 47;
    public static final int q = 5;
    public static final int q0 = 12;
    public static final int q2 = 0;
    public static final int q3 = 0;
    public static final int q5 = 14;
    public static final int q6 = 48;
    public static final int r = 6;
    public static final int r0 = 13;
    public static final int r2 = 1;
    public static final int r3 = 1;
    public static final int r6 = 49;
    public static final int s = 7;
    public static final int s0 = 14;
    public static final int s2 = 2;
    public static final int s3 = 2;
    public static final int s5 = 0;
    public static final int s6 = 50;
    public static final int t0 = 15;
    public static final int t2 = 3;
    public static final int t3 = 3;
    public static final int t6 = 51;
    public static final int u0 = 16;
    public static final int u3 = 4;
    public static final int u5 = 0;
    public static final int u6 = 52;
    public static final int v = 0;
    public static final int v0 = 17;
    public static final int v3 = 5;
    public static final int v4 = 0;
    public static final int v5 = 1;
    public static final int v6 = 53;
    public static final int w = 1;
    public static final int w0 = 18;
    public static final int w2 = 0;
    public static final int w3 = 6;
    public static final int w5 = 2;
    public static final int w6 = 54;
    public static final int x = 2;
    public static final int x0 = 19;
    public static final int x3 = 10;
    public static final int x5 = 3;
    public static final int x6 = 57;
    public static final int[] y;
    public static final int y0 = 20;
    public static final int y1 = 0;
    public static final int y2 = 0;
    public static final int y3 = 11;
    public static final int y4 = 0;
    public static final int y5 = 4;
    public static final int y6 = 58;
    public static final int[] z;
    public static final int z0 = 21;
    public static final int z1 = 1;
    public static final int z2 = 1;
    public static final int z4 = 1;
    public static final int z5 = 5;
    public static final int z6 = 59;
    /**
     * These array fields are declared in a different order from the one in which the static block
     * assigns them. No array expression reads another field, so that order has no effect on any
     * value.
     */
    public static final int[] c;
    public static final int[] e;
    public static final int[] g;
    public static final int[] h;
    public static final int[] i;
    public static final int[] j;
    public static final int[] k;
    public static final int[] t;
    public static final int[] u;
    public static final int[] A;
    public static final int[] B;
    public static final int[] C;
    public static final int[] D;
    public static final int[] E;
    public static final int[] F;
    public static final int[] G;
    public static final int[] H;
    public static final int[] T0;
    public static final int[] b1;
    public static final int[] c1;
    public static final int[] f1;
    public static final int[] j1;
    public static final int[] k1;
    public static final int[] l1;
    public static final int[] m1;
    public static final int[] n1;
    public static final int[] o1;
    public static final int[] p1;
    public static final int[] q1;
    public static final int[] r1;
    public static final int[] s1;
    public static final int[] t1;
    public static final int[] u1;
    public static final int[] v1;
    public static final int[] w1;
    public static final int[] x1;
    public static final int[] A1;
    public static final int[] Q1;
    public static final int[] S1;
    public static final int[] V1;
    public static final int[] W1;
    public static final int[] X1;
    public static final int[] b2;
    public static final int[] c2;
    public static final int[] d2;
    public static final int[] e2;
    public static final int[] f2;
    public static final int[] g2;
    public static final int[] h2;
    public static final int[] i2;
    public static final int[] j2;
    public static final int[] k2;
    public static final int[] l2;
    public static final int[] m2;
    public static final int[] n2;
    public static final int[] o2;
    public static final int[] p2;
    public static final int[] u2;
    public static final int[] v2;
    public static final int[] x2;
    public static final int[] R2;
    public static final int[] V2;
    public static final int[] e3;
    public static final int[] p3;
    public static final int[] z3;
    public static final int[] C3;
    public static final int[] D3;
    public static final int[] G3;
    public static final int[] J3;
    public static final int[] N3;
    public static final int[] R3;
    public static final int[] S3;
    public static final int[] W3;
    public static final int[] X3;
    public static final int[] Y3;
    public static final int[] Z3;
    public static final int[] a4;
    public static final int[] b4;
    public static final int[] c4;
    public static final int[] d4;
    public static final int[] e4;
    public static final int[] f4;
    public static final int[] g4;
    public static final int[] h4;
    public static final int[] i4;
    public static final int[] j4;
    public static final int[] k4;
    public static final int[] l4;
    public static final int[] m4;
    public static final int[] n4;
    public static final int[] o4;
    public static final int[] q4;
    public static final int[] r4;
    public static final int[] s4;
    public static final int[] t4;
    public static final int[] u4;
    public static final int[] w4;
    public static final int[] x4;
    public static final int[] I4;
    public static final int[] J4;
    public static final int[] K4;
    public static final int[] L4;
    public static final int[] U4;
    public static final int[] V4;
    public static final int[] W4;
    public static final int[] X4;
    public static final int[] Y4;
    public static final int[] Z4;
    public static final int[] a5;
    public static final int[] b5;
    public static final int[] c5;
    public static final int[] d5;
    public static final int[] r5;
    public static final int[] t5;
    public static final int[] F6;
    public static final int[] J6;
    public static final int[] K6;
    public static final int[] L6;
    public static final int[] M6;
    public static final int[] N6;
    public static final int[] O6;
    public static final int[] P6;
    public static final int[] Q6;
    public static final int[] R6;

    static {
        // The block runs once, during class initialization, started by the first read of any array
        // field. a holds 29 entries, so positions 0 to 28 are valid; a[12] is 2130903397 and a[13]
        // is 2130903501, values that sit at other positions in other arrays. Entries rise in value
        // from first to last; inserting one in the middle shifts every later entry up one place,
        // so any position at or after that point would then read a different value.
        a = new int[]{2130903104, 2130903111, 2130903112, 2130903305, 2130903306, 2130903307, 2130903308, 2130903309,
                2130903310, 2130903348, 2130903365, 2130903366, 2130903397, 2130903501, 2130903508, 2130903514,
                2130903515, 2130903519, 2130903536, 2130903557, 2130903678, 2130903793, 2130903841, 2130903848,
                2130903849, 2130903947, 2130903951, 2130904077, 2130904090};
        // b has one entry, so only position 0 is valid. The same value also opens s1, m2 and i4,
        // each at position 0.
        b = new int[]{16842931};
        // c has one entry, equal to b0[0]; the two are separate arrays, so a write to one does not
        // reach the other.
        c = new int[]{16843071};
        // d has length zero: any index throws ArrayIndexOutOfBoundsException, and a loop over it
        // runs no times.
        d = new int[0];
        // e has six entries, positions 0 to 5. Five of them also occur in a, but not always at the
        // same place: e[3] is 2130903501, which is a[13]. Only e[2] has no match in a.
        e = new int[]{2130903104, 2130903111, 2130903243, 2130903501, 2130903951, 2130904090};
        // f has two entries, so positions 0 and 1 are the only valid ones.
        f = new int[]{2130903419, 2130903542};
        // g has eight entries, positions 0 to 7. g[0] equals b5[1] and R6[1].
        g = new int[]{16842994, 2130903165, 2130903166, 2130903667, 2130903668, 2130903789, 2130903902, 2130903904};
        // h has the same six values in the same order as W4, but they are distinct objects: h ==
        // W4 is false while Arrays.equals(h, W4) is true, and a write to one does not reach the
        // other.
        h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // i has two entries; i[1] is the same value as j[0] and X4[0].
        i = new int[]{16842960, 16843161};
        // j has four entries, positions 0 to 3; its first value is also i[1].
        j = new int[]{16843161, 16843849, 16843850, 16843851};
        // k has eight entries. k[3] is 2130903397, the same value as a[12] and v1[0]; one value
        // sits at three different positions in three arrays.
        k = new int[]{16842964, 16843919, 16844096, 2130903397, 2130903420, 2130903657, 2130903658, 2130903937};
        // t has four entries and u, on the next line, has three; both hold only values from the
        // larger of the two ranges seen in this block.
        t = new int[]{2130903931, 2130903932, 2130903934, 2130903935};
        u = new int[]{2130903653, 2130903654, 2130903655};
        // y and z each hold four entries, positions 0 to 3.
        y = new int[]{16843033, 2130903922, 2130904075, 2130904076};
        z = new int[]{16843074, 2130904071, 2130904072, 2130904073};
        // A holds seven entries, positions 0 to 6.
        A = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // B holds 22 entries, positions 0 to 21. Its entries at 16, 17, 20 and 21 equal the last
        // four of d5, which sit there at positions 12 to 15.
        B = new int[]{16842804, 2130903098, 2130903099, 2130903100, 2130903101, 2130903102, 2130903378, 2130903379,
                2130903380, 2130903381, 2130903383, 2130903384, 2130903385, 2130903386, 2130903401, 2130903449,
                2130903480, 2130903489, 2130903583, 2130903660, 2130903992, 2130904047};
        // C follows the same ascending order as the smaller arrays; its first two values come from
        // the lower range and the rest from the higher one. Inserting a value shifts every later
        // position by one.
        C = new int[]{16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047,
                2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056,
                2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064,
                2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072,
                2130903073, 2130903074, 2130903078, 2130903079, 2130903080, 2130903081, 2130903082, 2130903097,
                2130903140, 2130903158, 2130903159, 2130903160, 2130903161, 2130903162, 2130903167, 2130903168,
                2130903193, 2130903202, 2130903256, 2130903257, 2130903258, 2130903260, 2130903261, 2130903262,
                2130903263, 2130903280, 2130903282, 2130903292, 2130903320, 2130903362, 2130903363, 2130903364,
                2130903368, 2130903373, 2130903390, 2130903391, 2130903394, 2130903395, 2130903396, 2130903514,
                2130903530, 2130903663, 2130903664, 2130903665, 2130903666, 2130903669, 2130903670, 2130903671,
                2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903818, 2130903819,
                2130903820, 2130903840, 2130903842, 2130903856, 2130903858, 2130903859, 2130903860, 2130903882,
                2130903883, 2130903884, 2130903885, 2130903914, 2130903915, 2130903958, 2130904015, 2130904017,
                2130904018, 2130904019, 2130904021, 2130904022, 2130904023, 2130904024, 2130904035, 2130904036,
                2130904092, 2130904093, 2130904095, 2130904096, 2130904128, 2130904142, 2130904143, 2130904144,
                2130904145, 2130904146, 2130904147, 2130904148, 2130904149, 2130904150, 2130904151};
        // D holds twelve entries, positions 0 to 11.
        D = new int[]{2130903105, 2130903115, 2130903116, 2130903118, 2130903119, 2130903120, 2130903516, 2130903517,
                2130903739, 2130903799, 2130904126, 2130904127};
        // E holds nine entries, positions 0 to 8.
        E = new int[]{16843065, 2130903506, 2130903537, 2130903750, 2130903895, 2130903897, 2130904104, 2130904107,
                2130904109};
        // F holds twelve entries. F[9], F[10] and F[11] are 2130903811, 2130903813 and 2130903814,
        // which are also H[13] to H[15] and e2[0] to e2[2].
        F = new int[]{2130903113, 2130903397, 2130903437, 2130903438, 2130903439, 2130903440, 2130903441, 2130903509,
                2130903792, 2130903811, 2130903813, 2130903814};
        // G has two entries; G[0] equals b0[1].
        G = new int[]{16843072, 2130903551};
        // H holds 19 entries, positions 0 to 18. H[13] to H[16] hold exactly the four values of e2
        // in the same order, and H[17] and H[18] hold the same pair as G3.
        H = new int[]{16843039, 16843040, 16843840, 2130903113, 2130903127, 2130903128, 2130903129, 2130903130,
                2130903131, 2130903133, 2130903134, 2130903135, 2130903495, 2130903811, 2130903813, 2130903814,
                2130903817, 2130903889, 2130903892};
        // a0 has one entry, so only position 0 is valid.
        a0 = new int[]{2130903083};
        // b0 holds 13 entries. Its first two values match c[0] and G[0], and five of its later
        // values also open I4.
        b0 = new int[]{16843071, 16843072, 2130903171, 2130903172, 2130903173, 2130903175, 2130903176, 2130903177,
                2130903311, 2130903312, 2130903314, 2130903315, 2130903317};
        // d0 holds 42 entries, positions 0 to 41; it ends with 2130903889 and 2130903892, the pair
        // that G3 holds, among its last few entries.
        d0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903196, 2130903197,
                2130903200, 2130903201, 2130903203, 2130903204, 2130903205, 2130903207, 2130903208, 2130903209,
                2130903210, 2130903211, 2130903212, 2130903213, 2130903218, 2130903219, 2130903220, 2130903222,
                2130903236, 2130903237, 2130903238, 2130903239, 2130903240, 2130903241, 2130903242, 2130903411,
                2130903507, 2130903520, 2130903524, 2130903871, 2130903889, 2130903892, 2130903899, 2130904037,
                2130904052};
        // T0 holds seven entries. T0[4] and T0[6] equal R2[1] and R2[2], while R2[0] matches
        // nothing in T0.
        T0 = new int[]{2130903195, 2130903214, 2130903215, 2130903216, 2130903886, 2130903905, 2130903906};
        // b1 has three entries and c1, on the next line, has two.
        b1 = new int[]{2130903538, 2130903540, 2130903541};
        c1 = new int[]{2130903232, 2130903235};
        f1 = new int[]{2130903233, 2130903727, 2130903887};
        // j1 holds 23 entries, positions 0 to 22.
        j1 = new int[]{2130903247, 2130903248, 2130903249, 2130903318, 2130903422, 2130903423, 2130903424, 2130903425,
                2130903426, 2130903427, 2130903428, 2130903429, 2130903436, 2130903491, 2130903742, 2130903877,
                2130903879, 2130903938, 2130904077, 2130904079, 2130904080, 2130904087, 2130904091};
        k1 = new int[]{2130903591, 2130903592};
        // l1 has five entries; l1[0] is the same value as c2[0] and f4[2].
        l1 = new int[]{16843173, 16843551, 16844359, 2130903084, 2130903579};
        m1 = new int[]{16843015, 2130903163, 2130903169, 2130903170};
        // n1's first value, 16842948, also opens o1, q1, k2 and s4 and is the single entry of Q6.
        n1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903087, 2130903088,
                2130903122, 2130903123, 2130903124, 2130903189, 2130903300, 2130903301, 2130903377, 2130903460,
                2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903466, 2130903467, 2130903468,
                2130903469, 2130903470, 2130903471, 2130903472, 2130903474, 2130903475, 2130903476, 2130903477,
                2130903478, 2130903497, 2130903593, 2130903594, 2130903595, 2130903596, 2130903597, 2130903598,
                2130903599, 2130903600, 2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606,
                2130903607, 2130903608, 2130903609, 2130903610, 2130903611, 2130903612, 2130903613, 2130903614,
                2130903615, 2130903616, 2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622,
                2130903623, 2130903624, 2130903625, 2130903626, 2130903627, 2130903628, 2130903629, 2130903630,
                2130903631, 2130903632, 2130903633, 2130903634, 2130903635, 2130903636, 2130903637, 2130903638,
                2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647,
                2130903648, 2130903651, 2130903656, 2130903783, 2130903784, 2130903826, 2130903833, 2130903838,
                2130903850, 2130903851, 2130903852, 2130904112, 2130904114, 2130904116, 2130904133};
        // o1 shares long stretches of values with n1 and q1, but at different positions, so a
        // position valid for one does not name the same value in another.
        o1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903122, 2130903123, 2130903124,
                2130903189, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903297, 2130903300,
                2130903301, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464, 2130903465, 2130903466,
                2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903474, 2130903475,
                2130903476, 2130903477, 2130903478, 2130903497, 2130903585, 2130903593, 2130903594, 2130903595,
                2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603,
                2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610, 2130903611,
                2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617, 2130903618, 2130903619,
                2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627,
                2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634, 2130903635,
                2130903636, 2130903637, 2130903638, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644,
                2130903645, 2130903646, 2130903647, 2130903648, 2130903651, 2130903652, 2130903656};
        // p1 has two entries, positions 0 and 1.
        p1 = new int[]{2130903303, 2130903837};
        // q1 and n1 agree at positions 0 to 12 and first differ at 13, where q1 holds 16843189 and
        // n1 holds 16843551; from there on the same position names different values.
        q1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130903087, 2130903088, 2130903122, 2130903123, 2130903124, 2130903189, 2130903296, 2130903300,
                2130903301, 2130903361, 2130903377, 2130903460, 2130903461, 2130903462, 2130903463, 2130903464,
                2130903465, 2130903466, 2130903467, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472,
                2130903474, 2130903475, 2130903476, 2130903477, 2130903478, 2130903497, 2130903593, 2130903594,
                2130903595, 2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602,
                2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609, 2130903610,
                2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617, 2130903618, 2130903619,
                2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625, 2130903626, 2130903627,
                2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903635, 2130903636,
                2130903637, 2130903638, 2130903640, 2130903641, 2130903642, 2130903643, 2130903644, 2130903645,
                2130903646, 2130903647, 2130903648, 2130903651, 2130903656, 2130903783, 2130903784, 2130903826,
                2130903833, 2130903838, 2130903852, 2130904114, 2130904116};
        // r1 has two entries.
        r1 = new int[]{2130903578, 2130903936};
        // s1 holds seven entries; s1[0] equals b[0].
        s1 = new int[]{16842931, 2130903588, 2130903589, 2130903590, 2130903639, 2130903649, 2130903650};
        // t1 holds eleven entries and u1, on the next line, holds eight.
        t1 = new int[]{2130903095, 2130903342, 2130903343, 2130903344, 2130903345, 2130903346, 2130903347, 2130903349,
                2130903350, 2130903351, 2130903748};
        u1 = new int[]{2130903093, 2130903094, 2130903121, 2130903255, 2130903382, 2130903494, 2130903913, 2130904059};
        // v1 has one entry, the same value as a[12] and k[3].
        v1 = new int[]{2130903397};
        // w1 holds six entries, positions 0 to 5; its second is again 2130903397.
        w1 = new int[]{2130903246, 2130903397, 2130903430, 2130903507, 2130903899, 2130903903};
        // x1 has two entries; x1[0] equals Q1[0].
        x1 = new int[]{2130903125, 2130903126};
        // A1 holds 17 entries, positions 0 to 16.
        A1 = new int[]{16842766, 2130903113, 2130903114, 2130903139, 2130903397, 2130903411, 2130903442, 2130903443,
                2130903507, 2130903518, 2130903741, 2130903847, 2130903871, 2130903889, 2130903892, 2130903899,
                2130904123};
        // Q1 has one entry, equal to x1[0].
        Q1 = new int[]{2130903125};
        S1 = new int[]{2130903568, 2130903661};
        // V1 holds seven entries whose values climb by exactly one from 2130903481 to 2130903487.
        V1 = new int[]{2130903481, 2130903482, 2130903483, 2130903484, 2130903485, 2130903486, 2130903487};
        // W1 holds ten entries, positions 0 to 9.
        W1 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903479, 2130903488, 2130903489, 2130903490,
                2130904121};
        // X1 has three entries.
        X1 = new int[]{16843017, 16843264, 2130903492};
        // b2 holds twelve entries, positions 0 to 11.
        b2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        // c2 has two entries; c2[0] matches l1[0].
        c2 = new int[]{16843173, 16844052};
        // d2 holds 14 entries, positions 0 to 13.
        d2 = new int[]{2130903086, 2130903136, 2130903157, 2130903319, 2130903339, 2130903531, 2130903532, 2130903533,
                2130903534, 2130903809, 2130903873, 2130903874, 2130903875, 2130904135};
        // e2 holds four entries that repeat H[13] to H[16] in order.
        e2 = new int[]{2130903811, 2130903813, 2130903814, 2130903817};
        // f2 holds 19 entries, positions 0 to 18. Every value of L6 appears somewhere in f2,
        // though mostly at positions one higher, since f2 opens with a value L6 lacks.
        f2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130903341, 2130903493, 2130903783, 2130903785, 2130904112, 2130904114,
                2130904116};
        // g2 and i2 both hold 21 entries and agree at positions 0 to 15; from 16 on they differ,
        // with g2 ending at 2130904141 and i2 starting that tail at 2130904136.
        g2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130903341, 2130903493, 2130903783, 2130903785, 2130904114, 2130904116, 2130904137,
                2130904138, 2130904139, 2130904140, 2130904141};
        h2 = new int[]{2130903341, 2130903377, 2130903493, 2130903576, 2130903785, 2130903826, 2130903828, 2130903829,
                2130903830, 2130903831, 2130903907, 2130904114};
        // i2 is a separate array from g2, so editing the shared prefix in one leaves the other as
        // it was.
        i2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130903341, 2130903493, 2130903783, 2130903785, 2130904114, 2130904116, 2130904136,
                2130904137, 2130904138, 2130904139, 2130904140};
        // j2 holds 13 entries, positions 0 to 12.
        j2 = new int[]{2130903493, 2130903785, 2130903786, 2130903787, 2130903801, 2130903803, 2130903804, 2130904118,
                2130904119, 2130904120, 2130904130, 2130904131, 2130904132};
        // k2 starts with 16842948, the same first value as n1, o1 and q1.
        k2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130903122, 2130903123, 2130903124, 2130903189, 2130903300, 2130903301, 2130903497, 2130903593,
                2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601,
                2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608, 2130903609,
                2130903610, 2130903611, 2130903612, 2130903613, 2130903614, 2130903615, 2130903616, 2130903617,
                2130903618, 2130903619, 2130903620, 2130903621, 2130903622, 2130903623, 2130903624, 2130903625,
                2130903626, 2130903628, 2130903629, 2130903630, 2130903631, 2130903632, 2130903633, 2130903634,
                2130903635, 2130903636, 2130903637, 2130903638, 2130903640, 2130903641, 2130903642, 2130903643,
                2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903651, 2130903656, 2130903740,
                2130903744, 2130903749, 2130903753};
        // l2 holds nine entries; l2[1] equals Q6[0].
        l2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903366, 2130903371, 2130903745, 2130903898};
        // m2 has four entries; m2[0] equals b[0].
        m2 = new int[]{16842931, 16842996, 16842997, 16843137};
        n2 = new int[]{2130903535, 2130903539};
        o2 = new int[]{16843436, 16843437};
        // p2 holds four consecutive values, 2130903106 to 2130903109.
        p2 = new int[]{2130903106, 2130903107, 2130903108, 2130903109};
        // u2 holds six consecutive values, 2130903699 to 2130903704.
        u2 = new int[]{2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704};
        // v2 has one entry, which is also w4[2].
        v2 = new int[]{16843296};
        // x2 holds 21 entries, positions 0 to 20. x2[1] to x2[4] are the same four values that
        // open e3.
        x2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903113, 2130903114, 2130903327,
                2130903397, 2130903519, 2130903521, 2130903522, 2130903523, 2130903525, 2130903526, 2130903871,
                2130903889, 2130903892, 2130903939, 2130903940};
        // R2 has three entries; the last two also appear in T0.
        R2 = new int[]{2130903194, 2130903886, 2130903906};
        // V2 holds ten entries, positions 0 to 9.
        V2 = new int[]{16843277, 2130903352, 2130903353, 2130903354, 2130903355, 2130903798, 2130903857, 2130904152,
                2130904153, 2130904154};
        // e3 holds ten entries; its first four repeat x2[1] to x2[4].
        e3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130903549, 2130903561, 2130903562, 2130903569,
                2130903570, 2130903574};
        // p3 holds twelve entries, positions 0 to 11.
        p3 = new int[]{16843237, 2130903174, 2130903196, 2130903198, 2130903199, 2130903200, 2130903871, 2130903889,
                2130903892, 2130903933, 2130903939, 2130903940};
        // z3 and D3 hold the same two values in the same order, yet each is its own object; a5's
        // single entry is their second value.
        z3 = new int[]{2130903169, 2130904124};
        C3 = new int[]{2130903367, 2130903369, 2130903370, 2130903372};
        D3 = new int[]{2130903169, 2130904124};
        // G3 holds the pair 2130903889 and 2130903892, which also appears as adjacent entries in
        // H, d0, A1, x2, p3, i4, I4 and t5.
        G3 = new int[]{2130903889, 2130903892};
        // J3 and N3 each hold three entries and differ only at position 0.
        J3 = new int[]{16843958, 16844159, 2130903660};
        N3 = new int[]{16842804, 16844159, 2130903660};
        // R3 has two entries and S3, on the next line, has three.
        R3 = new int[]{2130903234, 2130903577};
        S3 = new int[]{2130903792, 2130903948, 2130904078};
        // W3 holds six entries and X3, on the next line, holds 23.
        W3 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        X3 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130903055, 2130903075, 2130903077, 2130903085, 2130903304,
                2130903525, 2130903526, 2130903800, 2130903896, 2130904098};
        // Y3 holds nine entries, positions 0 to 8.
        Y3 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903846, 2130903941};
        // Z3 holds six consecutive values, 2130903754 to 2130903759.
        Z3 = new int[]{2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759};
        // a4 holds ten entries, positions 0 to 9.
        a4 = new int[]{2130903087, 2130903088, 2130903377, 2130903782, 2130903784, 2130903826, 2130903850, 2130903851,
                2130903852, 2130904114};
        b4 = new int[]{2130903802, 2130903805};
        c4 = new int[]{2130903091, 2130903340, 2130903585, 2130903760, 2130903783, 2130903900};
        d4 = new int[]{2130903356, 2130903586};
        // e4 holds three consecutive values, 2130903989 to 2130903991.
        e4 = new int[]{2130903989, 2130903990, 2130903991};
        // f4 has five entries; f4[2] matches l1[0] and c2[0].
        f4 = new int[]{16843093, 16843097, 16843173, 2130903698, 2130903889};
        // g4 holds 14 entries, positions 0 to 13.
        g4 = new int[]{2130903113, 2130903397, 2130903547, 2130903548, 2130903553, 2130903554, 2130903558, 2130903559,
                2130903560, 2130903572, 2130903573, 2130903574, 2130903582, 2130903746};
        h4 = new int[]{2130903500, 2130903556, 2130903747};
        // i4 holds 34 entries, positions 0 to 33; i4[0] equals b[0].
        i4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130903142, 2130903369, 2130903370, 2130903388,
                2130903397, 2130903500, 2130903548, 2130903550, 2130903552, 2130903553, 2130903554, 2130903555,
                2130903561, 2130903562, 2130903563, 2130903564, 2130903565, 2130903566, 2130903567, 2130903571,
                2130903574, 2130903575, 2130903746, 2130903889, 2130903892, 2130903942, 2130903943, 2130903944,
                2130903945, 2130904099};
        j4 = new int[]{2130903231, 2130903988};
        // k4 holds 19 entries, positions 0 to 18.
        k4 = new int[]{2130903096, 2130903374, 2130903375, 2130903376, 2130903659, 2130903736, 2130903743, 2130903788,
                2130903796, 2130903807, 2130903872, 2130903917, 2130903918, 2130903919, 2130903920, 2130903921,
                2130904100, 2130904101, 2130904102};
        l4 = new int[]{16843126, 16843465, 2130903808};
        // m4 has one entry, so only position 0 is valid.
        m4 = new int[]{2130903930};
        n4 = new int[]{16842972, 16843551, 2130903627, 2130903783, 2130904133};
        // o4 has one entry, the same value as f1[1].
        o4 = new int[]{2130903727};
        q4 = new int[]{2130903751, 2130904125};
        r4 = new int[]{2130903810, 2130903816};
        // s4 holds twelve entries; s4[0] equals Q6[0].
        s4 = new int[]{16842948, 16842987, 16842993, 2130903444, 2130903445, 2130903446, 2130903447, 2130903448,
                2130903587, 2130903870, 2130903912, 2130903923};
        // t4 and u4 each have one entry.
        t4 = new int[]{2130903543};
        u4 = new int[]{2130903132};
        // w4 holds 17 entries, positions 0 to 16; w4[2] equals v2[0].
        w4 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903236, 2130903295, 2130903357, 2130903496,
                2130903527, 2130903584, 2130903853, 2130903854, 2130903880, 2130903881, 2130903946, 2130903955,
                2130904134};
        x4 = new int[]{2130903322, 2130903323, 2130903324, 2130903325, 2130903326, 2130903328, 2130903329, 2130903330,
                2130903331, 2130903332};
        // I4 holds eleven entries; its first seven climb by one from 2130903311 to 2130903317.
        I4 = new int[]{2130903311, 2130903312, 2130903313, 2130903314, 2130903315, 2130903316, 2130903317, 2130903889,
                2130903892, 2130903939, 2130903940};
        // J4 holds 22 entries, positions 0 to 21.
        J4 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130903498, 2130903499, 2130903580, 2130903581,
                2130904060, 2130904061, 2130904062, 2130904063, 2130904064, 2130904068, 2130904069, 2130904070,
                2130904074, 2130904104, 2130904105, 2130904106, 2130904108};
        // K4 holds three consecutive values, 2130903909 to 2130903911.
        K4 = new int[]{2130903909, 2130903910, 2130903911};
        // L4 holds eight entries; one of them is again 2130903397.
        L4 = new int[]{16843039, 2130903076, 2130903089, 2130903110, 2130903113, 2130903114, 2130903397, 2130903737};
        U4 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903841};
        // V4 has two entries; V4[1] equals N6[0].
        V4 = new int[]{16842960, 2130903302};
        // W4 repeats h value for value but is a distinct array.
        W4 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // X4 has one entry, the value found at i[1] and j[0].
        X4 = new int[]{16843161};
        Y4 = new int[]{2130903358};
        Z4 = new int[]{16843044, 16843045, 16843074, 2130903901, 2130903916, 2130903956, 2130903957, 2130903959,
                2130904065, 2130904066, 2130904067, 2130904103, 2130904110, 2130904111};
        // a5 has one entry, equal to z3[1] and D3[1].
        a5 = new int[]{2130904124};
        // b5 has three entries; b5[1] equals g[0] and R6[1].
        b5 = new int[]{16842754, 16842994, 16843087};
        // c5 holds 26 entries, positions 0 to 25.
        c5 = new int[]{2130903960, 2130903961, 2130903962, 2130903963, 2130903964, 2130903965, 2130903966, 2130903967,
                2130903968, 2130903969, 2130903970, 2130903971, 2130903972, 2130903973, 2130903974, 2130903975,
                2130903976, 2130903977, 2130903978, 2130903979, 2130903980, 2130903981, 2130903983, 2130903985,
                2130903986, 2130903987};
        // d5 holds 16 entries; positions 12 to 15 hold values that B keeps at 16, 17, 20 and 21.
        d5 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130903480, 2130903489, 2130903992, 2130904047};
        // r5 has one entry, so only position 0 is valid.
        r5 = new int[]{2130904042};
        // t5 holds 65 entries, positions 0 to 64.
        t5 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130903146, 2130903147, 2130903148, 2130903149,
                2130903150, 2130903151, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156, 2130903333,
                2130903334, 2130903335, 2130903336, 2130903337, 2130903338, 2130903403, 2130903404, 2130903405,
                2130903406, 2130903407, 2130903408, 2130903412, 2130903413, 2130903414, 2130903415, 2130903416,
                2130903417, 2130903418, 2130903421, 2130903502, 2130903503, 2130903504, 2130903505, 2130903510,
                2130903511, 2130903512, 2130903513, 2130903821, 2130903822, 2130903823, 2130903824, 2130903825,
                2130903834, 2130903835, 2130903836, 2130903843, 2130903844, 2130903845, 2130903889, 2130903892,
                2130903925, 2130903926, 2130903927, 2130903928, 2130903929, 2130903952, 2130903953, 2130903954};
        F6 = new int[]{16842804, 2130903409, 2130903410};
        // J6 holds 30 entries. J6[5] to J6[10] repeat a[3] to a[8] in order, five positions
        // further along than in a.
        J6 = new int[]{16842927, 16843072, 2130903164, 2130903244, 2130903245, 2130903305, 2130903306, 2130903307,
                2130903308, 2130903309, 2130903310, 2130903678, 2130903679, 2130903738, 2130903746, 2130903790,
                2130903791, 2130903841, 2130903947, 2130903949, 2130903950, 2130904077, 2130904081, 2130904082,
                2130904083, 2130904084, 2130904085, 2130904086, 2130904088, 2130904089};
        // K6 holds eight entries and L6, on the next line, twelve; every L6 value also occurs in
        // f2.
        K6 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903113};
        L6 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130904112};
        // M6 holds eleven entries; one of them, 2130903586, is also d4[1].
        M6 = new int[]{16842960, 2130903103, 2130903298, 2130903299, 2130903392, 2130903586, 2130903780, 2130903826,
                2130903924, 2130904113, 2130904115};
        N6 = new int[]{2130903302, 2130903866, 2130903867, 2130903868, 2130903869};
        O6 = new int[]{16842752, 16842970, 2130903812, 2130903815, 2130904057};
        P6 = new int[]{16842964, 2130903113, 2130903114};
        // Q6 has one entry, the value that opens n1, o1, q1, k2 and s4.
        Q6 = new int[]{16842948};
        // R6 has three entries; R6[1] equals g[0] and b5[1].
        R6 = new int[]{16842960, 16842994, 16842995};
    }
}
