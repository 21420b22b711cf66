package unnamed;

			public final class ViewportRestorer implements Runnable
			{
				private int savedWidth;
				private int savedHeight;
				private final Message message;

				public ViewportRestorer(Message message)
				{
					this.message = message;
					try
					{
						savedWidth = message.container.displayWidth;
						savedHeight = message.container.displayHeight;
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					if (message.action == Constants.ALIGNMENT && message.argument instanceof IntValue && savedWidth != ((IntValue) message.argument).value)
					{
						Logger.log(this, "ошибка в xcP.SetRestrictions() при ALIGNMENT значения не совпали cEB.iW=" + savedWidth + "  cParametres=" + ((IntValue) message.argument).value);
					}
				}

				public final void run()
				{
					try
					{
						message.container.displayWidth = savedWidth;
						message.container.displayHeight = savedHeight;
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					if (message.action == Constants.ALIGNMENT && message.argument instanceof IntValue)
					{
						((IntValue) message.argument).value = savedWidth;
					}
				}
			}
