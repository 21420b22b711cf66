package unnamed;

import java.util.Hashtable;
import java.util.Vector;

			public final class MainClient implements Resettable, ActionHandler
			{
				public int pending = 0;
				public static int screenMode = 1;
				private boolean modifierHeld = true;
				public static int pointerX = 0;
				public static int pointerY = 0;
				private final MessageTicker messageQueue;
				public static MainClient instance;
				public final MainCanvas app;
				private final ServerList connection;
				private final StreamForwarder networkListener;
				private final ProtocolHandler sender;
				public final ScreenStack windows;
				private final ThreePartLayout dispatcher;
				private int lastX;
				private int lastY;
				public int displayWidth;
				public int displayHeight;
				public Renderer profiler;
				private StyledSprite retryButton;
				private final ScrollText infoPanel;
				private MessageRouter interceptors;
				private PageBuilder[] screens;
				private int screenIndex;
				private final ServerStatus serverStatus;
				public final StyleRegistry viewState;
				private static final Vector observers;
				private final Hashtable cache;
				private final Object lock;
				private boolean loginSent;
				private long suppressUntil;
				public final String toString()
				{
					return "CLASS{92}";
				}

				public static void markDirty()
				{
					instance.windows.dirty = true;
				}

				public MainClient(MainCanvas app)
				{
					new FpsCounter();
					new MemoryMonitor();
					messageQueue = new MessageTicker();
					retryButton = new StyledSprite("Повтор", ScriptTable.createWithSize('g', Constants.NAVIGATION_GROUP, Constants.RECONNECT, null));
					new ContainerBox(null, null, retryButton);
					infoPanel = new ScrollText();
					interceptors = new MessageRouter();
					screens = new PageBuilder[4];
					screenIndex = 0x0;
					viewState = new StyleRegistry(Constants.STYLE_GROUP);
					cache = Registry.entries;
					lock = new Object();
					loginSent = false;
					suppressUntil = 0L;
					instance = this;
					this.app = app;

					connection = new ServerList(new String[]
					{
							"socket://server1.example:5005",
							"socket://server2.example:5005"
					});

					connection.listener = this;
					networkListener = new StreamForwarder(this);
					serverStatus = new ServerStatus(Constants.STATUS_GROUP);
					sender = new ProtocolHandler(connection, new PacketCodec[]
					{ networkListener, serverStatus, ResourceCache.INSTANCE }, false);
					if (sender != null)
					{
						windows = new ScreenStack();
						dispatcher = new ThreePartLayout(null, windows, null);
						PageBuilder page;

						try
						{
							// Заставка
							page = new PageBuilder();
							page.addLogo();
							page.content.append("{!Style/logo.png}\n");
							page.content.append("Пожалуйста подождите.\n");
							page.content.append("Подключаюсь к серверу.");
							screens[0] = page;

							page = new PageBuilder();
							page.addLogo();
							page.content.append("{!Style/logo.png}\n");
							page.content.append("Ожидаю ответа сервера.\n");
							page.content.add(new ScrollText());
							screens[1] = page;
							// ошибка соединения

							page = new PageBuilder();
							page.content.append("{!Style/logoTWWK.png}\n");
							page.content.append("Не установлено соединение с сервером. Повторить попытку соединения?\n");
							page.content.add(retryButton);
							screens[2] = page;
							// версия устарела
							page = new PageBuilder();
							page.addLogo();
							page.content.append("{!Style/logo.png}\n");
							page.content.append("Версия клиента устарела.\n");
							page.content.append("Скачайте обновленную версию клиента с сайта");
							page.content.appendLink("site.example", 255);
							page.content.append(". Каждая новая версия обладает повышенной безопасностью, " + "производительностью " + "и новыми возможностями.");
							page.content.append("С уважением разработчики.");
							screens[3] = page;
							interceptors.register(viewState);
							interceptors.register(new KeyInterceptor(Constants.KEY_GROUP));
							interceptors.register(new SoundInterceptor(Constants.SOUND_GROUP));
							interceptors.register(new CommandPanel(Constants.COMMAND_GROUP));
							interceptors.register(serverStatus);
							interceptors.register(new DeviceInfoHandler(Constants.DEVICE_GROUP));
							interceptors.register(new RecordCommand(Constants.RECORD_GROUP));
							try
							{
								ForwardingListener listener = new ForwardingListener(this);
								Message.defaultHandler = this;
								Message.mainHandler = listener;
								Message.overlayHandler = listener;
								new PollThread(this);
								new UpdateThread(this);

							} catch (Exception e)
							{
								Logger.logWithException(this, e, "Ошибка.  C_Main()");
							}
						} catch (Throwable e)
						{
							MainCanvas.printError(e);
						}
					} else
					{
						throw new RuntimeException("!!!cSendAccept");
					}
				}

				public static void addDialogue(Component dialog, int x, int y)
				{
					try
					{
						BoxElement primary;
						primary = instance.dispatcher.getFirst();
						if (primary != null)
						{
							y = y - primary.getHeight();
						}
						dialog.originX = x;
						dialog.originY = y;
						instance.windows.push(dialog);
					} catch (Exception e)
					{
						Logger.logWithException("Mine.Main.C_Main", e, "Ошибка.  AddDialogue()");
					}
				}

				public static void addObserver(ArrayResult observer)
				{
					if (observers.size() > 8)
					{
						observers.removeElementAt(0);
					}
					observers.addElement(observer);
				}

				public final void handle(Message m)
				{
					m.container = null;
					try
					{
						synchronized (lock)
						{
							if (!interceptors.dispatch(m))
							{
								try
								{
									if (m.action == Constants.HISTORY_LIMIT)
									{
										m.value = new IntValue(UndoManager.maxHistory);
										if (m.argument instanceof IntValue)
										{
											UndoManager.maxHistory = ((IntValue) m.argument).value;
										}
									} else if (m.category == Constants.STORAGE_GROUP)
									{
										m.value = cache.get(new Integer(m.action));
										if (m.argument != null)
										{
											cache.put(new Integer(m.action), m.argument);
										}
									} else if (m.action == Constants.SET_SERVER_URL && m.argument instanceof TextValue && ((TextValue) m.argument).text != null)
									{
										connection.setUrl(((TextValue) m.argument).text);
									} else if (m.action == Constants.ADD_SERVERS && m.argument instanceof CellList)
									{
										connection.prependAll((CellList) m.argument);
									} else if (m.action == Constants.TEXT_INPUT)
									{
										CellList args = (CellList) m.argument;
										new TextInputDialog(Message.mainHandler, args.getText(0), args.getText(1), args.getInt(2), args.getText(3), args.getText(4));
									} else if (m.action == Constants.CALL_FUNCTION)
									{
										if (m.argument instanceof VarAccess)
										{
											((VarAccess) m.argument).handle((VarAccess) m.argument);
										} else
										{
											Logger.log(this, "Неизвесный тип функции :" + Logger.describe(m.argument));
										}
									} else
									{
										if (m.category == Constants.ALIAS_GROUP)
										{
											if (m.action == Constants.ALIAS_FORWARD)
											{
												m.action = Constants.FORWARD;
											}
											if (m.action == Constants.ALIAS_BACK)
											{
												m.action = Constants.BACK;
											}
										}
										if (m.action == Constants.RECONNECT)
										{
											pending = 0;
											connection.clearFailed();
										} else if (m.action == Constants.ADD_TICKER && m.argument instanceof ArrayResult)
										{
											messageQueue.items.addElement((ArrayResult) m.argument);
										} else
										{
											windows.handle(m);
											for (int i = 0; i < observers.size(); ++i)
											{
												((ArrayResult) observers.elementAt(i)).handle(m);
											}
											if (m.action == Constants.RESPONSE && !(m.argument instanceof TextValue) || m.action == Constants.ALIAS_FORWARD || m.action == Constants.FORWARD || m.action == Constants.BACK || m.action == Constants.RESPONSE_DONE)
											{
												pending--;
												if (pending < 0)
												{
													pending = 0;
												}
												loginSent = false;
											}
										}
									}
								} catch (Exception e)
								{
									Logger.logWithException(this, e, "Ошибка.  Message() msg=" + m.toString());
								}
							}
						}
					} finally
					{
						m.container = this;
					}
				}

				public final void startSuppression()
				{
					suppressUntil = System.currentTimeMillis() + 250L;
				}

				public final void processFrame(LayoutNode s)
				{
					ResourceCache.INSTANCE.evictStale();
					if (suppressUntil != 0L && System.currentTimeMillis() > suppressUntil)
					{
						instance.windows.dirty = true;
						suppressUntil = 0L;
					}
					s.owner.applyStyle(viewState.getCurrent(), viewState.getCurrentKey());
					displayWidth = MainCanvas.screenSize.width;
					displayHeight = MainCanvas.screenSize.height;
					profiler = s.owner;
					pointerX = s.x;
					pointerY = s.y;

					try
					{
						synchronized (lock)
						{
							BoxElement primary = windows.getPrimaryView();
							BoxElement secondary;
							secondary = windows.getSecondaryView();
							if (secondary instanceof ContainerBox)
							{
								((ContainerBox) secondary).dirty = ((pending > 0));
							}
							dispatcher.setFirst(primary);
							dispatcher.setThird(secondary);

							boolean realign = true;
							if (screenMode > 0)
							{
								screenMode = 0;
								realign = true;
							} else
							{
								realign = false;
							}
							try
							{
								// 4 — обычная работа, иначе показывается служебный экран
								screenIndex = 0x4;

								if (!sender.isReady())
								{
									screenIndex = 0x3;
								} else if (!connection.isReady())
								{
									loginSent = false;
									if (!windows.isEmpty())
									{
										windows.clear();
									}
									if (!connection.hasFailed())
									{
										screenIndex = 0x0;
										connection.open();
									} else
									{
										if ((s.tapped || s.firePressed) && pending == 0)
										{
											retryButton.handle(new Message(this, Constants.POINTER_GROUP, Constants.CLICK, Constants.POINTER_CLICK_ARG));
										}
										screenIndex = 0x2;
									}
								} else
								{
									if (windows.isEmpty())
									{
										screenIndex = 0x1;
										if (sender.isHandshakeDone() && !loginSent)
										{
											Message msg = new Message(Constants.DEVICE_GROUP, Constants.DEVICE_INFO, null);
											handle(msg);
											Message.mainHandler.handle(new Message(Constants.idOf("USER"), Constants.idOf("START"), msg.value));
											loginSent = true;
										}
									}
								}
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							if (screenIndex < 0x4)
							{
								if (s.moveX != 0x0 || s.moveY != 0x0)
								{
									byte flags = 0x0;
									if (s.moveX < 0x0)
									{
										flags = 0x1;
									} else if (s.moveX > 0x0)
									{
										flags = 0x2;
									}
									if (s.moveY < 0x0)
									{
										flags |= 0x4;
									} else if (s.moveY > 0x0)
									{
										flags |= 0x8;
									}
									if (modifierHeld)
									{
										flags |= 0x10;
									}
									screens[screenIndex].handle(new Message(this, Constants.POINTER_GROUP, Constants.MOVE, new FlagByte(flags)));
								}
								screens[screenIndex].initialize(this);
							} else
							{
								try
								{
									if (pending == 0)
									{
										for (int i = 0x0; i < s.digitCount; i++)
										{
											switch (s.digits[i])
											{
												case 0x0:
												{
													windows.enqueue(new Message(this, Constants.SCREEN_GROUP, Constants.KEY_0, null));
													break;
												}

												case 0x1:
												{
													windows.enqueue(new Message(this, Constants.SCREEN_GROUP, Constants.KEY_1, null));
													break;
												}

												case 0x2:
												{
													windows.enqueue(new Message(this, Constants.SCREEN_GROUP, Constants.KEY_2, null));
													break;
												}

												case 0x3:
												{
													windows.enqueue(new Message(this, Constants.SCREEN_GROUP, Constants.KEY_3, null));
													break;
												}

												case 0x4:
												{
													windows.enqueue(new Message(this, Constants.SCREEN_GROUP, Constants.KEY_4, null));
													break;
												}

												case 0x5:
												{
													windows.enqueue(new Message(this, Constants.SCREEN_GROUP, Constants.KEY_5, null));
													break;
												}

												case 0x6:
												{
													windows.enqueue(new Message(this, Constants.SCREEN_GROUP, Constants.KEY_6, null));
													break;
												}

												case 0x7:
												{
													windows.enqueue(new Message(this, Constants.SCREEN_GROUP, Constants.KEY_7, null));
													break;
												}

												case 0x8:
												{
													windows.enqueue(new Message(this, Constants.SCREEN_GROUP, Constants.KEY_8, null));
													break;
												}

												case 0x9:
												{
													windows.enqueue(new Message(this, Constants.SCREEN_GROUP, Constants.KEY_9, null));
													break;
												}

												case 0xa:
												{
													windows.enqueue(new Message(this, Constants.SCREEN_GROUP, Constants.KEY_10, null));
													break;
												}

												case 0xb:
												{
													windows.enqueue(new Message(this, Constants.SCREEN_GROUP, Constants.KEY_11, null));
													break;
												}

											}
										}
										if (secondary != null)
										{
											if (s.softLeftPressed)
											{
												secondary.handle(new Message(this, Constants.LAYOUT_GROUP, Constants.VISIBILITY_CHANGED, null));
											}
											if (s.softRightPressed)
											{
												secondary.handle(new Message(this, Constants.LAYOUT_GROUP, Constants.INVALIDATED, null));
											}
										}
										if (s.moveX != 0x0 || s.moveY != 0x0)
										{
											byte flags = 0x0;
											if (s.moveY != 0)
											{
												dispatcher.level = 0x1;
											}
											if (secondary instanceof TabBar)
											{
												if (s.moveY < 0x0)
												{
													flags = 0x4;
												} else if (s.moveY > 0x0)
												{
													flags = 0x8;
												}
												if (flags != 0x0)
												{
													windows.enqueue(new Message(this, Constants.POINTER_GROUP, Constants.MOVE, new FlagByte((byte) (flags | 0x10))));
												}
												int boundaryFlags = 0x0;
												if (s.moveX < 0x0)
												{
													boundaryFlags = 0x1;
												} else if (s.moveX > 0x0)
												{
													boundaryFlags = 0x2;
												}
												if (boundaryFlags != 0x0)
												{
													secondary.handle(new Message(this, Constants.POINTER_GROUP, Constants.MOVE, new FlagByte((byte) boundaryFlags)));
												}
											} else
											{
												if (s.moveX < 0x0)
												{
													flags = 0x1;
												} else if (s.moveX > 0x0)
												{
													flags = 0x2;
												}
												if (s.moveY < 0x0)
												{
													flags |= 0x4;
												} else if (s.moveY > 0x0)
												{
													flags |= 0x8;
												}
												if (modifierHeld)
												{
													flags |= 0x10;
												}
												windows.enqueue(new Message(this, Constants.POINTER_GROUP, Constants.MOVE, new FlagByte(flags)));
											}
											s.moveY = 0x0;
											s.moveX = 0x0;
										}
										if (s.pressPoint != null)
										{
											try
											{
												lastX = s.pressPoint.width;
												lastY = s.pressPoint.height;
												dispatcher.handle(new Message(this, Constants.POINTER_GROUP, Constants.POINTER_PRESSED, Constants.POINTER_PRESS_ARG));
											} catch (Exception e)
											{
												Logger.logWithException(this, e, "Ошибка.  PointerPressed()");
											}
										}
										if (s.dragPoint != null)
										{
											try
											{
												dispatcher.handle(new Message(this, Constants.POINTER_GROUP, Constants.MOVE, new Point(s.dragPoint.width - lastX, s.dragPoint.height - lastY)));
												lastX = s.dragPoint.width;
												lastY = s.dragPoint.height;
											} catch (Exception e)
											{
												Logger.logWithException(this, e, "Ошибка.  PointerDragged()");
											}
										}
										if (s.releasePoint != null)
										{
											try
											{
												dispatcher.handle(new Message(this, Constants.POINTER_GROUP, Constants.POINTER_RELEASED, null));
											} catch (Exception e)
											{
												Logger.logWithException(this, e, "Ошибка.  PointerReleased()");
											}
										}
										if (s.tapped)
										{
											try
											{
												dispatcher.handle(new Message(this, Constants.POINTER_GROUP, Constants.CLICK, Constants.POINTER_CLICK_ARG));
											} catch (Exception e)
											{
												Logger.logWithException(this, e, "Ошибка.  MSG_CLICK Pointer");
											}
										}
										if (s.firePressed)
										{
											try
											{
												windows.enqueue(new Message(this, Constants.POINTER_GROUP, Constants.CLICK, null));
											} catch (Exception e)
											{
												Logger.logWithException(this, e, "Ошибка.  MSG_CLICK Key");
											}
										}
									}
									try
									{
										profiler.mark("t1");
										if (realign)
										{
											dispatcher.handle(new Message(this, Constants.LAYOUT_GROUP, Constants.ALIGNMENT, null));
										}
										profiler.mark("t2");
										windows.layoutTop();
										profiler.mark("t3");
										dispatcher.handle(new Message(this, Constants.POINTER_GROUP, Constants.UPDATE, null));
										profiler.mark("t4");
										dispatcher.handle(new Message(this, Constants.SCREEN_GROUP, Constants.PAINT, s.owner));
										profiler.mark("t5");
										if (realign)
										{
											messageQueue.handle(new Message(this, Constants.LAYOUT_GROUP, Constants.ALIGNMENT, null));
										}
										messageQueue.handle(new Message(this, Constants.POINTER_GROUP, Constants.UPDATE, null));
										messageQueue.handle(new Message(this, Constants.SCREEN_GROUP, Constants.PAINT, s.owner));
										profiler.mark("t6");
										if (serverStatus.isVisible())
										{
											infoPanel.auto = false;
											infoPanel.resetScroll();
											infoPanel.label = "Отправляю";
											infoPanel.scrollLimit = ServerStatus.getLimit();
											infoPanel.scrollPos = ServerStatus.getPosition();
											infoPanel.handle(new Message(this, Constants.LAYOUT_GROUP, Constants.ALIGNMENT, null));
											infoPanel.handle(new Message(this, Constants.SCREEN_GROUP, Constants.PAINT, s.owner));
										}
									} catch (Exception e)
									{
										Logger.logWithException(this, e, "Ошибка.  Paint()");
									}
								} catch (Exception e)
								{
									Logger.logWithException(this, e, "Ошибка.  Actions()");
								}
							}
						}
					} finally
					{
						profiler.mark("t20");
					}
				}

				public final void onScreenRotation()
				{
					try
					{
						screenMode = 0x17;
						windows.dirty = true;
					} catch (Exception e)
					{
						Logger.logWithException(this, e, "Ошибка.  ScreenRotation()");
					}
				}

				public final void handleError(Exception e)
				{
					e.printStackTrace();
					connection.disconnect();
				}

				public final void disconnect()
				{
					connection.disconnect();
				}

				public final void reset()
				{
					sender.resetOnError();
					if (!windows.isEmpty())
					{
						windows.clear();
					}
					loginSent = false;
					pending = 0;
				}

				static {
					observers = new Vector();
				}

				static StreamForwarder getNetworkListener(MainClient client) {
					return client.networkListener;
				}

				static ProtocolHandler getSender(MainClient client) {
					return client.sender;
				}
			}
