package unnamed;

import java.io.IOException;

			public interface MessageHandler extends Streamable, ActionHandler
			{
				void read(DataReader in) throws IOException;

				void write(DataWriter out) throws IOException;

				void handle(Message msg);
			}
