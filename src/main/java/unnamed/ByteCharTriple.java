package unnamed;

final class ByteCharTriple {

    public byte high;
    public byte low;
    public char symbol;

    ByteCharTriple(byte high, byte low, char symbol) {
        this.high = high;
        this.low = low;
        this.symbol = symbol;
    }
}
