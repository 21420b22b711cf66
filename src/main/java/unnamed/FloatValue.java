package unnamed;

import java.io.IOException;

/** Коробка для хранения дробного значения (простой тип 5 выражений) */
public final class FloatValue extends SelfPusher {
  public float value;

  public final String toString() {
    return new StringBuffer().append("").append(value).toString();
  }

  public FloatValue() {
    value=0.0f;
  }

  public FloatValue(float v) {
    value=v;
  }

  public final void read(DataReader r) throws IOException {
    value=r.readFloat();
  }

  public final void write(DataWriter w) throws IOException {
    w.writeFloat(value);
  }
}
